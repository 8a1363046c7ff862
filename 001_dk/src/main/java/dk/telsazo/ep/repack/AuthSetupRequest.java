/*
 * Carries the requested protocol version as one encrypted int; write puts the int before
 * writeEncrypted, and read decrypts before readInt.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Legacy id 5, encrypted: the protocol version the phone asks for.
 */
public class AuthSetupRequest implements Message {
    private int protocolVersion;

    public AuthSetupRequest() {
    }

    public final void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public final int getId() {
        return 5;
    }

    public final int getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        // Decrypts first, so readInt sees the plain version; the counter and key come from the
        // SessionState the codec passes in.
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        protocolVersion = in.readInt();
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(protocolVersion);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
