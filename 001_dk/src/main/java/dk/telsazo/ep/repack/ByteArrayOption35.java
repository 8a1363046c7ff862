/*
 * Carries the rest of the packet as an opaque byte array under opcode 35, the same opcode that
 * IntOption35 uses.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Option 35 carrying raw bytes
 */

public class ByteArrayOption35 implements EpOption {
    private byte[] data;

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final int getOpcode() {
        return 35;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException,
            EpException {
        // Takes every remaining byte, so nothing that follows in the buffer is left for another
        // reader.
        data = pb.readBytes(pb.remaining());
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException,
            EpException {
        pw.writeBytes(data);
    }
}
