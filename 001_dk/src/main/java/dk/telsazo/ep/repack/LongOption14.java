/*
 * Carries a 32-bit counter under opcode 14, kept in a long so that the unsigned range fits.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Option 14 carrying an unsigned 32-bit counter
 */
public class LongOption14 implements EpOption {
    private long counter;

    @Override
    public final int getOpcode() {
        return 14;
    }

    public final long getCounter() {
        return counter;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException {
        // Held in a long so that values up to 4294967295 stay positive.
        counter = pb.readUnsignedInt();
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException {
        // The cast keeps the low 32 bits. For example 4294967295 becomes the int -1, which has the
        // same bit pattern on the wire.
        pw.writeInt((int) counter);
    }
}
