/*
 * Checksummed message type 29 whose body is one int, read and written unchanged. The counter check
 * and sealing come from ChecksummedMessage.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class IntReplyMessage extends ChecksummedMessage {
    private int value;

    @Override
    public final int getType() {
        return 29;
    }

    @Override
    public final void readBody(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        this.value = buffer.readInt();
    }

    @Override
    public final void writeBody(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeInt(this.value);
    }
}
