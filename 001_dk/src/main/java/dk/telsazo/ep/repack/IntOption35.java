/*
 * Carries a single 32-bit int under opcode 35, the same opcode that ByteArrayOption35 uses for raw
 * bytes.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Option 35 carrying a single int value
 */

public class IntOption35 implements EpOption {
    private int value;

    public final int getValue() {
        return value;
    }

    @Override
    public final int getOpcode() {
        return 35;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException,
            EpException {
        // Reads exactly four bytes' worth of int; any bytes after that are left in the buffer.
        value = pb.readInt();
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException,
            EpException {
        pw.writeInt(value);
    }
}
