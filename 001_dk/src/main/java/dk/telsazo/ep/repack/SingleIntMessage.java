package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Type 27 has a body of one int and the same layout as types 28 and 29. The value is set before
 * sending.
 */
public class SingleIntMessage extends ChecksummedMessage {
    private int value;

    @Override
    public final int getType() {
        return 27;
    }

    public final void setValue(final int value) {
        this.value = value;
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
