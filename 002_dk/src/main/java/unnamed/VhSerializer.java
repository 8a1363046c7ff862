/*
 * Serializes a VesselHeaderValue as one byte for its type followed by a four-byte int value, and
 * reads the same five bytes back in that order.
 */
package unnamed;

import java.io.IOException;

public class VhSerializer implements ProtoAdapter {
    @Override
    public void writeTo(DataStream dataStream, Object obj) throws IOException {
        // Any other object type fails here with ClassCastException.
        VesselHeaderValue vesselHeaderValue = (VesselHeaderValue) obj;
        dataStream.writeByte(vesselHeaderValue.getType());
        dataStream.writeInt(vesselHeaderValue.getValue());
    }

    @Override
    public Object read(DataStream dataStream) throws IOException {
        VesselHeaderValue vesselHeaderValue = new VesselHeaderValue();
        vesselHeaderValue.setType(dataStream.readByte());
        vesselHeaderValue.setValue(dataStream.readInt());
        return vesselHeaderValue;
    }
}
