/*
 * Carries a raw byte array as protocol option 35. Writing emits the stored bytes, and reading
 * first takes a length from the stream, then that many bytes.
 */
package unnamed;

import java.io.IOException;

public class ByteArrayPayload2 implements ProtocolOption {
    private byte[] data;

    @Override
    public void write(PacketHeader packetHeader, PacketStream packetStream) throws IOException {
        packetStream.writeBytes(data);
    }

    @Override
    public void read(PacketHeader packetHeader, PacketStream packetStream) throws IOException {
        // The stored array is replaced on each read, not appended to.
        data = packetStream.readBytes(packetStream.readLength());
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int getId() {
        return 35;
    }
}
