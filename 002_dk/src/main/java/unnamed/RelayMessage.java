/*
 * Message of type 26 whose body is a short mode, then a short length for the bytes that follow,
 * then content chosen by the mode. Modes 0 and 3 carry two ints: the delay time, then either the
 * period delay or the pulse count. Modes 1 and 2 carry a short component id followed by that
 * component's own encoding, which is read and written through a separate stream.
 */
package unnamed;

import java.io.IOException;

public class RelayMessage extends Message {

	private ProtocolOption component;
	private int mode;
	private int delayTime;
	private int pulseCount;
	private int periodDelay;

	public int getDelayTime() {
		return delayTime;
	}

	public int getPulseCount() {
		return pulseCount;
	}

	public int getPeriodDelay() {
		return periodDelay;
	}

	public ProtocolOption getComponent() {
		return component;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public void readBody(Connection connection, DataStream stream)
			throws IOException {
		mode = stream.readShort();
		int bodyLen = stream.readShort();

		switch (mode) {
			case 0:
				// Only a lower bound is checked: the two ints need 4 * 2 = 8 bytes.
				if (bodyLen < 4 * 2) {
					throw new IOException("Wrong length");
				}
				delayTime = stream.readInt();
				periodDelay = stream.readInt();
				break;
			case 3:
				if (bodyLen < 4 * 2) {
					throw new IOException("Wrong length");
				}
				delayTime = stream.readInt();
				pulseCount = stream.readInt();
				break;
			case 1:
			case 2:
				if (bodyLen < 2) {
					throw new IOException("Wrong length");
				}
				final int componentId = stream.readShort();
				// The length includes the 2-byte id, so a length of 10 leaves 8 bytes for the
				// component.
				byte[] body = stream.readBytes(bodyLen - 2);
				component = OptionFactory.createOption(componentId, 1);
				final DataStream wrapBytes = MessageWrappers.wrapBytes
						(body);
				// The component reads from a stream over just its own bytes, and that stream is
				// closed even when the read fails.
				try {
					component.read(connection, wrapBytes);
				} finally {
					wrapBytes.close();
				}
				break;
		}
	}

	@Override
	public void writeBody(Connection connection, DataStream stream) throws IOException {
		stream.writeShort(mode);
		switch (mode) {
			case 0:
				stream.writeShort(4 * 2);
				stream.writeInt(delayTime);
				stream.writeInt(periodDelay);
				break;
			case 3:
				stream.writeShort(4 * 2);
				stream.writeInt(delayTime);
				stream.writeInt(pulseCount);
				break;
			case 1:
			case 2:
				// The component is encoded into a scratch buffer first, so that its length, id
				// included, can be written ahead of it.
				ByteBuffer2 buffer2 = ByteBuffer2.allocate(1024);
				DataStream ds = MessageWrappers.wrapBuffer(buffer2);
				try {
					ds.writeShort(component.getId());
					component.write(connection, ds);
					stream.writeShort(ds.size());
					stream.writeBytes(buffer2.array(), 0, buffer2.size());
				} finally {
					ds.close();
				}
				break;
		}
	}

	@Override
	public int getType() {
		return 26;
	}
}
