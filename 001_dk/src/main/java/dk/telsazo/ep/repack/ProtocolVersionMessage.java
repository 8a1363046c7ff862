/*
 * Carries a single protocol version int inside a CCM-encrypted body, sealed with the session key
 * and checked against the current counter. read must decrypt before reading the int;
 * checkProtocolVersion then compares that int with the expected value.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class ProtocolVersionMessage implements Message {
    private int protocolVersion;

    @Override
    public final int getId() {
        return 6;
    }

    public final void checkProtocolVersion(int version) throws EpException {
        if (protocolVersion != version) {
            throw new EpException("Client protocol version is not correct.");
        }
    }

    public ProtocolVersionMessage() {
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        protocolVersion = in.readInt();
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        // The int has to be written before writeEncrypted, which encrypts whatever sits in the
        // buffer from offset 4 up to the current position.
        out.writeInt(protocolVersion);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
