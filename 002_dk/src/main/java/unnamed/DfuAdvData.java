/*
 * Extends the advertisement record parsed by AdvertisementData with one trailing unsigned byte,
 * the bootload state, in the range 0 to 255.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class DfuAdvData extends AdvertisementData {
    private int bootloadState;

    public DfuAdvData(DataInputStream dataInputStream) throws IOException {
        super(dataInputStream);
        // Read after super so that it takes the byte following the base fields.
        this.bootloadState = dataInputStream.readUnsignedByte();
    }

    public int getBootloadState() {
        return this.bootloadState;
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("DFUAdvData{bootloadState=").append(this.bootloadState).append('}').toString();
    }
}
