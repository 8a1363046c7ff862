package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * A checksummed message whose body this library neither sends nor reads: the body is kept as raw
 * bytes. Base of the registry types 50 to 53.
 */
public abstract class RawChecksummedMessage extends ChecksummedMessage {
    private byte[] data = new byte[0];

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
