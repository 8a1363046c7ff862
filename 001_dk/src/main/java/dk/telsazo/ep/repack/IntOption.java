/*
 * Option with opcode 3, registered for request-mode code 3. It holds one value that is read as an
 * unsigned short, so it lies between 0 and 65535, and is written back as a short.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class IntOption implements EpOption {
    private int value;

    public final int getValue() {
        return this.value;
    }

    @Override
    public final void read(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        this.value = buffer.readUnsignedShort();
    }

    @Override
    public final void write(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeShort(this.value);
    }

    @Override
    public final int getOpcode() {
        return 3;
    }
}
