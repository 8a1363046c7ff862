/*
 * Carries a raw byte array as a wire message of type 240. readFrom writes the held bytes to the
 * stream. writeTo reads a length and then that many bytes, replacing the held array.
 */
package unnamed;

import java.io.IOException;

public class ByteArrayPayload implements WireMessage {
    private byte[] data;

    public ByteArrayPayload(byte[] data) {
        this.data = data;
    }

    public ByteArrayPayload() {
    }


    @Override
    public int getType() {
        return 240;
    }

    @Override
    public void readFrom(Connection connection, DataStream datastream) throws IOException {
        datastream.writeBytes(data);
    }

    @Override
    public void writeTo(Connection connection, DataStream datastream) throws IOException {
        data = datastream.readBytes(datastream.readLength());
    }
}
