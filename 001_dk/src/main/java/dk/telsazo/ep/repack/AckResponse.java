/*
 * Carries one config type inside an encrypted body, and checkConfigType throws EpException when it
 * differs from the type the caller sent.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Legacy id 14, encrypted: the lock's acknowledgement of a ConfigRequest, carrying its config type.
 */
public class AckResponse implements Message {
    private int configType;

    public AckResponse() {
    }

    public AckResponse(int configType) {
        this.configType = configType;
    }

    @Override
    public final int getId() {
        return 14;
    }

    /**
     * Compares the decoded type with the expected one; for example, reading 10 when 11 was
     * expected throws an exception naming both values.
     */
    public final void checkConfigType(int expected) throws EpException {
        if (configType != expected) {
            throw new EpException("Unexpected config acknowledgement " + configType + ", expected " + expected);
        }
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        // Decrypts before reading, so readInt sees plaintext; the counter and key come from the
        // SessionState the codec passes in.
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        configType = in.readInt();
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(configType);
        // Called after the int is written, as in every message here.
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
