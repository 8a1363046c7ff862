/*
 * Checksummed message type 26, whose body is a short mode, a short length and content that depends
 * on the mode. Modes 0 and 3 carry two ints each and share valueOne. Modes 1 and 2 carry a
 * request-mode option, prefixed with its own short opcode and parsed from a separate buffer. For
 * any other mode, nothing beyond the mode and the length is read, and only the mode is written.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class StatusMessage extends ChecksummedMessage {
    private int mode;
    private int valueOne;
    private int valueTwo;
    private int valueThree;
    private EpOption option;

    @Override
    public final int getType() {
        return 26;
    }

    public final int getMode() {
        return this.mode;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        this.mode = buffer.readShort();
        // For modes 0 and 3 the length only has to be at least 8, and any bytes beyond the two
        // ints are left unread.
        final int length = buffer.readShort();
        switch (this.mode) {
            case 0:
                if (length >= 8) {
                    this.valueOne = buffer.readInt();
                    this.valueTwo = buffer.readInt();
                } else {
                    throw new IOException("Wrong length");
                }
                break;
            case 1:
            case 2:
                final int opcode = buffer.readUnsignedShort();
                // The declared length includes the 2-byte opcode, so 2 is subtracted. For example,
                // length 6 leaves 4 payload bytes, while length 1 gives -1 and throws IOException.
                final int optionaLength = length - 2;
                if (optionaLength < 0 || optionaLength > buffer.remaining()) {
                    throw new IOException("Wrong length");
                }
                final byte[] data = buffer.readBytes(optionaLength);
                // Mode 1 selects the request table, whereas OptionMessage uses the status table.
                this.option = MessageRegistry.createOption(opcode, 1);
                this.option.read(session, new PacketBuffer(data));
                break;
            case 3:
                if (length >= 8) {
                    this.valueOne = buffer.readInt();
                    this.valueThree = buffer.readInt();
                } else {
                    throw new IOException("Wrong length");
                }
                break;
        }
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        // For a mode outside 0 to 3, only this short is written, with no length after it.
        writer.writeShort(this.mode);
        switch (this.mode) {
            case 0:
                writer.writeShort(8);
                writer.writeInt(this.valueOne);
                writer.writeInt(this.valueTwo);
                break;
            case 1:
            case 2:
                // The opcode goes into the scratch buffer ahead of the payload, so the emitted
                // length counts those 2 bytes, which matches the subtraction on read.
                final ByteBuffer2 bytes = ByteBuffer2.allocate(1024);
                final PacketWriter tmWriter = new PacketBuffer(bytes);
                tmWriter.writeShort(this.option.getOpcode());
                this.option.write(session, tmWriter);
                final int optionLength = tmWriter.position();
                writer.writeShort(optionLength);
                writer.writeSlice(bytes.array(), 0, bytes.size());
                break;
            case 3:
                writer.writeShort(8);
                writer.writeInt(this.valueOne);
                writer.writeInt(this.valueThree);
                break;
        }
    }

    public final int getValueOne() {
        return this.valueOne;
    }

    public final int getValueTwo() {
        return this.valueTwo;
    }

    public final int getValueThree() {
        return this.valueThree;
    }

    public final EpOption getOption() {
        return this.option;
    }
}
