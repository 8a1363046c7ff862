package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Types 240, 241 and 242 carry a packet the server built for a command (fast auth), as it is:
 * 241 for an open, 242 (plain) for a lock and 240 for any other command.
 */
public class PayloadMessage implements Message2 {
    private int type;
    private byte[] data;

    public PayloadMessage(final int type, final byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final int getType() {
        return this.type;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        this.data = buffer.readBytes(buffer.remaining());
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeBytes(this.data);
    }
}
