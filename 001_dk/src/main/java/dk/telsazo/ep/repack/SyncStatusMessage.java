package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Type 52, the sync status: registered with MessageCodec2 but sent and read by nothing in this library,
 * so its checksummed body is kept as raw bytes.
 */
public class SyncStatusMessage extends ChecksummedMessage {
    private byte[] data = new byte[0];

    @Override
    public final int getType() {
        return 52;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        this.data = buffer.readBytes(buffer.remaining());
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeBytes(this.data);
    }
}
