/*
 * Protocol option with id 3 whose payload is a single int, read from and written to the data
 * stream; value is 0 until readFrom runs.
 */
package unnamed;

import java.io.IOException;

public class IntValueSerializer implements ProtocolOption {
    private int value;

    public int getValue() {
        return value;
    }

    @Override
    public void readFrom(Connection protocol, DataStream dataStream) throws IOException {
        value = dataStream.readInt();
    }

    @Override
    public void writeTo(Connection protocol, DataStream dataStream) throws IOException {
        dataStream.writeInt(value);
    }

    @Override
    public int getId() {
        return 3;
    }
}
