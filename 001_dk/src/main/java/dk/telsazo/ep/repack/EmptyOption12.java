/*
 * Marks an exchange under opcode 12 that carries no payload; read and write leave the buffers
 * untouched.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Option 12 without payload
 */
public class EmptyOption12 implements EpOption {
    @Override
    public final int getOpcode() {
        return 12;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
    }
}
