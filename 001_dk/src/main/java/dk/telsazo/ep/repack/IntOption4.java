/*
 * Carries one 16-bit value under opcode 4. It is read with readShort rather than the unsigned read
 * used by the similar options.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class IntOption4 implements EpOption {
    private int value;

    @Override
    public final int getOpcode() {
        return 4;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // A signed read, so this value can be negative, unlike IntOption7, IntOption8 and
        // IntOption15.
        value = pb.readShort();
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
        pw.writeShort(value);
    }
}
