/*
 * Carries a raw byte array as wire message type 241. Writing emits the stored bytes. Reading first
 * takes a length from the stream, then reads that many bytes.
 */
package unnamed;

import java.io.IOException;

public class BytesPayload implements WireMessage {
    @Override
    public int getType() {
        return 241;
    }

    @Override
    public void writeTo(Connection conn, DataStream out) throws IOException {
        out.writeBytes(data);
    }

    @Override
    public void readFrom(Connection conn, DataStream in) throws IOException {
        data = in.readBytes(in.readLength());
    }

    public BytesPayload() {
    }

    public BytesPayload(byte[] data) {
        this.data = data;
    }

    private byte[] data;
}
