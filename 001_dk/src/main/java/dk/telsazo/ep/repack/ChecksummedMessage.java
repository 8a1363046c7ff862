/*
 * Base class for messages whose body follows the session counter and is handled with the session
 * response. Subclasses supply only readBody and writeBody. The final readFrom and writeTo check or
 * write the counter first and call the buffer's encryption methods around the body, so the counter
 * always comes before the body on the wire.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public abstract class ChecksummedMessage implements Message2 {
    @Override
    public final void readFrom(SessionState2 session, PacketBuffer buffer) throws IOException, EpException {
        // A counter other than session.getCounter() throws EpException, so readBody is never
        // reached.
        MessageRegistry.checkNonce(session.getCounter(), buffer.readInt());
        buffer.writeEncrypted(
                buffer.remaining() - 16,
                0,
                4,
                session.getCounter(),
                session.getResponse());
        this.readBody(session, buffer);
    }

    @Override
    public final void writeTo(SessionState2 session, PacketWriter writer) throws IOException, EpException {
        writer.writeInt(session.getCounter());

        final int encryptStart = writer.position();
        this.writeBody(session, writer);
        final int encryptEnd = writer.position();
        // Despite its name, this is an offset: the position of the counter int, 4 bytes before the
        // body start.
        final int counter = encryptStart - 4;
        writer.writeSealed(
                encryptStart,
                encryptEnd,
                0,
                counter,
                session.getCounter(),
                session.getResponse());
    }

    public abstract void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException;

    public abstract void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException;
}
