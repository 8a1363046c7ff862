/*
 * Message with id 4 and no payload: read and write do nothing, so the client uses it as a bare
 * acknowledgement during the handshake.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class EmptyMessage implements Message {
    @Override
    public final int getId() {
        return 4;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
    }
}
