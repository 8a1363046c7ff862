/*
 * Reads and writes a BatteryCapacity as two consecutive shorts, the low value first and then the
 * high value. The string constructor hands parsing to the parent option class.
 */
package unnamed;

import java.io.IOException;

public class BatteryCapacityOption2 extends BatteryCapacityOption {

	public BatteryCapacityOption2() {
	}

	@Override public void write(Connection connection, DataStream dataStream)
			throws IOException {

		BatteryCapacity capacity = getCapacity();
		dataStream.writeShort(capacity.getLowCapacity());
		dataStream.writeShort(capacity.getHighCapacity());
	}

	@Override public void read(Connection connection, DataStream dataStream)
			throws IOException {

		// The first short becomes the low value and the second the high value, matching the order
		// that write uses.
		int batteryType = dataStream.readShort();
		int batteryCapacity = dataStream.readShort();

		setCapacity(new BatteryCapacity(batteryType, batteryCapacity));
	}

	@Override public int getId() {

		return 32;
	}

	public BatteryCapacityOption2(String valueStr) throws ProtocolException2 {

		super(valueStr);
	}

	@Override
	public String toString() {
		BatteryCapacity capacity = getCapacity();
		return TextBuilder.start("BatteryCapacityWOption{batteryType=")
				.append(capacity.getLowCapacity())
				.append(", batteryCapacity=").append(capacity.getHighCapacity())
				.append("}")
				.toString();
	}
}
