package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Legacy id 12, encrypted, no body: the lock confirms the end of the session.
 */
public class DisconnectResponse implements Message {
    @Override
    public final int getId() {
        return 12;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
