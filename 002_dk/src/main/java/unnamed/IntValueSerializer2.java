/*
 * Writes a ValueHolder as one byte and reads one byte back into a new ValueHolder; write casts its
 * argument, so any other type fails with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public class IntValueSerializer2
        implements ProtoAdapter {
    public void write(DataStream ds, Object paramObject)
            throws IOException {
        ds.writeByte(((ValueHolder) paramObject).getValue());
    }

    public Object read(DataStream ds) throws IOException {
        ValueHolder localValueHolder = new ValueHolder();
        localValueHolder.setValue(ds.readByte());
        return localValueHolder;
    }
}
