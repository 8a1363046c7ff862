/*
 * Message of type 0x09 that carries a single int, secured with the CryptoState counter and salt.
 * Reading checks the authenticated part before it decodes the value. Writing puts the value first
 * and the authenticated part last. The no-argument constructor creates instances that read will
 * fill.
 */
package unnamed;

import java.io.IOException;

public class IntMessage2 implements Message2 {

    private int value;


    public IntMessage2() {

    }


    public IntMessage2(int value) {
        this.value = value;
    }


    @Override
    public void read(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.readAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
        this.value = output.readInt();
    }


    @Override
    public void write(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.writeInt(value);
        output.writeAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
    }


    @Override
    public int getType() {
        return 0x09;
    }
}
