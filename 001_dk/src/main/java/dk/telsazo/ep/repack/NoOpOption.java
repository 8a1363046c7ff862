/*
 * Option with opcode 0 that carries no payload: read consumes nothing from the buffer and write
 * emits nothing.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class NoOpOption implements EpOption {
    @Override
    public final int getOpcode() {
        return 0x0;
    }

    @Override
    public final void read(SessionState2 sessionState, PacketBuffer buffer) throws IOException {
        // NoOp
    }

    @Override
    public final void write(SessionState2 sessionState, PacketWriter writer) throws IOException {
        // NoOp
    }
}
