/*
 * Message of type 5 carrying one int. write adds the value and then finishes the Output with the
 * state's counter and salt. read starts with the same counter and salt before taking the value, so
 * the two calls mirror each other.
 */
package unnamed;

import java.io.IOException;

public class IntOption implements Message2 {
    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void write(CryptoState state, Output s) throws IOException, ProtocolException2 {
        s.writeInt(value);
        s.finishWrite(state.getCounter(), state.getSalt());
    }

    @Override
    public void read(CryptoState state, Output s) throws IOException, ProtocolException2 {
        s.startRead(state.getCounter(), state.getSalt());
        value = s.readInt();
    }

    @Override
    public int getType() {
        return 5;
    }
}
