/*
 * Adapter that writes a BytesHolder's bytes to a DataStream and reads bytes back into a new
 * BytesHolder; writeTo throws ClassCastException for any other object.
 */
package unnamed;

import java.io.IOException;

public class BytesCodec implements ProtoAdapter {
    @Override
    public void writeTo(DataStream dataStream, Object object) throws IOException {
        BytesHolder bytesHolder = (BytesHolder) object;
        dataStream.writeBytes(bytesHolder.getBytes());
    }

    @Override
    public Object read(DataStream dataStream) throws IOException {
        BytesHolder bytesHolder = new BytesHolder();
        bytesHolder.setBytes(dataStream.readBytes());
        return bytesHolder;
    }
}
