/*
 * Checksummed message type 25 that wraps another message. Its body is a short type code, followed
 * by the inner message's own encoding, and the inner message is created through
 * MessageRegistry.createMessage.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class NestedMessage extends ChecksummedMessage {
    private Message2 message;

    public NestedMessage() {
    }

    /**
     * The flag argument is not stored; this constructor leaves message unset, just like the
     * no-argument one.
     */
    public NestedMessage(final byte flag) {
    }

    @Override
    public final int getType() {
        return 25;
    }

    public final void setMessage(final Message2 message) {
        this.message = message;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        final int messageType = buffer.readShort();
        this.message = MessageRegistry.createMessage(messageType);
        this.message.readFrom(session, buffer);
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        // setMessage must be called before writing, because both the type code and the body come
        // from this field.
        writer.writeShort(this.message.getType());
        this.message.writeTo(session, writer);
    }
}
