/*
 * Protocol option with id 4 that holds one int, read and written as a single int. The no-argument
 * constructor leaves the value 0 until readFrom runs.
 */
package unnamed;

import java.io.IOException;

public class IntMessage implements ProtocolOption {
    private int value;
    @Override
    public void readFrom(final Connection c, final DataStream s) throws IOException {
        value = s.readInt();
    }

    @Override
    public void writeTo(final Connection c, final DataStream s) throws IOException {
        s.writeInt(value);
    }

    @Override
    public int getId() {
        return 4;
    }

    public int getValue() {
        return value;
    }

    public IntMessage() {
    }
}
