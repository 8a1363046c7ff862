/*
 * Message type 23 that carries one int after the session counter. It repeats the framing of
 * ChecksummedMessage but uses fixed offsets, because its body is always a single 4-byte int.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class CounterMessage implements Message2 {
    private int counter;

    @Override
    public final int getType() {
        return 23;
    }

    public final void setCounter(final int counter) {
        this.counter = counter;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {

        MessageRegistry.checkNonce(session.getCounter(), buffer.readInt());
        // The arguments are literals (4, 0, 4) to match a one-int body, whereas ChecksummedMessage
        // derives the first one from remaining() - 16.
        buffer.writeEncrypted(
                4,
                0,
                4,
                session.getCounter(),
                session.getResponse());
        this.counter = buffer.readInt();
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        writer.writeInt(session.getCounter());
        final int encryptStart = writer.position();
        writer.writeInt(this.counter);
        // Here the fourth argument is a literal 4, whereas ChecksummedMessage passes encryptStart
        // - 4.
        writer.writeSealed(
                encryptStart,
                writer.position(),
                0,
                4,
                session.getCounter(),
                session.getResponse());
    }
}
