/*
 * Checksummed message type 24: a short count, followed by that many single bytes, which are stored
 * as an int array.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class IntArrayMessage extends ChecksummedMessage {
    private int[] values;

    @Override
    public final int getType() {
        return 24;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        // The count is checked against remaining() because each entry takes one byte. For example,
        // a count of 5 with 3 bytes left, or a negative count, throws IOException.
        final int length = buffer.readShort();
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("Wrong length");
        }
        this.values = new int[length];
        for (int i = 0; i < length; i++) {
            // Each byte is read unsigned, so the stored values range from 0 to 255.
            this.values[i] = buffer.readUnsignedByte();
        }
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeShort(this.values.length);
        for (int i = 0; i < this.values.length; i++) {
            final int value = this.values[i];
            writer.writeByte(value);
        }
    }
}
