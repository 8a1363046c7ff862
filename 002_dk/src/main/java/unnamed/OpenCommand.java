/*
 * Message of type 0x08 that carries a serial and a nonce, secured like the other authenticated
 * messages. The authenticated part is checked first on read and appended last on write. verifyOpen
 * compares both stored values with expected ones.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public class OpenCommand implements Message2 {

    private int openSerial;
    private int openNonce;


    @Override
    public void read(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.readAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
        this.openSerial = output.readInt();
        this.openNonce = output.readInt();
    }


    @Override
    public void write(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.writeInt(openSerial);
        output.writeInt(openNonce);
        output.writeAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
    }


    public void verifyOpen(int serial, int nonce, Date now) throws VerifyException {
        // Both values must match. For example, serial 5 against a stored 5 but nonce 7 against a
        // stored 8 throws and reports "5/5 - 7/8"; now appears only in the message.
        if (openSerial != serial || openNonce != nonce) {
            throw new VerifyException("Error verifying open command:  (" + serial + "/" + openSerial + " - " + nonce + "/" + openNonce + " - now: " + now + ")");
        }
    }


    @Override
    public int getType() {
        return 0x08;
    }
}
