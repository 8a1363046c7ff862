/*
 * Checksummed message type 28 whose body is a single int. It has the same layout as types 27 and
 * 29 and differs only in its type code.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class IntValueMessage extends ChecksummedMessage {
    private int value;

    @Override
    public final int getType() {
        return 28;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        this.value = buffer.readInt();
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeInt(this.value);
    }
}
