/*
 * Message type 2, which wraps one status-mode option: a short option code, a short data length,
 * then the option payload. readFrom checks the length against remaining() and copies exactly those
 * bytes into a separate PacketBuffer, which the option then reads. writeTo first encodes the
 * option into a 1024-byte scratch buffer, so its length can be written before the payload.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public final class OptionMessage implements Message2 {
    private int length;
    private EpOption option;

    @Override
    public final int getType() {
        return 2;
    }

    public final void setLength(final int length) {
        this.length = length;
    }

    public final void setOption(final EpOption option) {
        this.option = option;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        // Despite its name, length holds the option code that createOption uses to pick the class.
        this.length = buffer.readShort();
        final int dataLength = buffer.readShort();
        if (dataLength < 0 || dataLength > buffer.remaining()) {
            throw new IOException("Wrong length");
        }
        final byte[] data = buffer.readBytes(dataLength);

        final PacketBuffer tmbuffer = new PacketBuffer(data);
        // Mode 0 selects the status table; for example, code 11 yields LedMaskRWOption.
        this.option = MessageRegistry.createOption(this.length, 0);
        this.option.read(session, tmbuffer);
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        writer.writeShort(this.length);
        final ByteBuffer2 bytes = ByteBuffer2.allocate(1024);
        final PacketWriter tmWriter = new PacketBuffer(bytes);
        this.option.write(session, tmWriter);
        final int optionLength = tmWriter.position();
        writer.writeShort(optionLength);
        writer.writeSlice(bytes.array(), 0, bytes.size());
    }
}
