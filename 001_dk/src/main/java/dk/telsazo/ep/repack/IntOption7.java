/*
 * Carries one 16-bit value under opcode 7, read as unsigned and written back with writeShort.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Option 7 carrying an unsigned 16-bit value
 */
public class IntOption7 implements EpOption {

    private int value;

    public final int getValue() {
        return value;
    }

    @Override
    public final int getOpcode() {
        return 7;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException {
        // The value is never negative after this read; the same pattern is used for opcodes 8 and
        // 15.
        value = pb.readUnsignedShort();
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException {
        pw.writeShort(value);
    }
}
