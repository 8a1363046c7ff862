/*
 * Message type 6 that carries a client protocol version as a single int. read decrypts and then
 * reads, while write writes and then encrypts, both using the counter and salt from cryptoState.
 */
package unnamed;

import java.io.IOException;

public class ProtocolVersionMessage implements Message2 {
    private int clientVersion;

    @Override
    public void read(CryptoState cryptoState, Output output) throws IOException, ProtocolException2 {
        output.decrypt(cryptoState.getCounter(), cryptoState.getSalt());
        clientVersion = output.readInt();
    }

    @Override
    public void write(CryptoState cryptoState, Output output) throws IOException, ProtocolException2 {
        output.writeInt(clientVersion);
        output.encrypt(cryptoState.getCounter(), cryptoState.getSalt());
    }

    /**
     * Throws when the version last read or stored differs from expectedVersion.
     */
    public void checkVersion(int version, int expectedVersion) throws ProtocolException2 {
        if (clientVersion != expectedVersion) {
            throw new ProtocolException2("Client protocol version is not correct.");
        }
    }

    @Override
    public int getType() {
        return 6;
    }
}
