/*
 * Message of type 0x0a that carries a version number and key bytes. write sends the version, then
 * the key, then the authenticated part. read checks the authenticated part first, then takes the
 * version and a length-prefixed key.
 */
package unnamed;

import java.io.IOException;

public class KeyMessage implements Message2 {

    private int version;
    /**
     * Starts as 32 zero bytes; read replaces it with an array of whatever length the stream gives.
     */
    private byte[] keyBytes = new byte[32];


    /**
     * Returns the field itself, so changes made to the array show up in later writes.
     */
    public byte[] getKey() {
        return this.keyBytes;
    }


    @Override
    public void write(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.writeInt(this.version);
        output.writeBytes(this.keyBytes);
        output.writeAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
    }


    @Override
    public void read(CryptoState cryptoState, Output output) throws IOException, MotorControlsParseException {
        output.readAuthenticated(cryptoState.getCounter(), cryptoState.getSalt());
        this.version = output.readInt();
        this.keyBytes = output.readBytes(output.readLength());
    }


    @Override
    public int getType() {
        return 0x0a;
    }

}
