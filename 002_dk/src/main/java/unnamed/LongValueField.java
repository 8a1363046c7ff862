/*
 * Carries one unsigned 32-bit number in a long: read stores readUnsignedInt's result, and write
 * sends only the low 32 bits, so 4294967295 goes out as the int -1.
 */
package unnamed;

import java.io.IOException;

public class LongValueField implements Message {

    private long value;

    public long getValue() {
        return this.value;
    }

    @Override
    public void read(Connection connection, DataStream stream) throws IOException {
        this.value = stream.readUnsignedInt();
    }

    @Override
    public void write(Connection connection, DataStream stream) throws IOException {
        stream.writeInt((int) (this.value & 4294967295L));
    }

    @Override
    public int getId() {
        return 14;
    }
}
