/*
 * Message type 20 that carries two raw 16-byte blocks. They are read and written in the same
 * order, with no counter, checksum or session data, and only the second block has a getter.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

public class BlockPairMessage implements Message2 {
    private byte[] firstBlock;
    private byte[] secondBlock;

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException {
        // The lengths are fixed: the first 16 bytes go to firstBlock and the next 16 to
        // secondBlock.
        this.firstBlock = buffer.readBytes(16);
        this.secondBlock = buffer.readBytes(16);
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        writer.writeBytes(this.firstBlock);
        writer.writeBytes(this.secondBlock);
    }

    public final byte[] getSecondBlock() {
        return this.secondBlock;
    }
}
