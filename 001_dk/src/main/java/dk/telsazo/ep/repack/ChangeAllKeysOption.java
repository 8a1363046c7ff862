/*
 * Option with opcode 13 whose payload is one int. Reading records whether that int was zero, and
 * writing always emits zero.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public final class ChangeAllKeysOption implements EpOption {
    private boolean keysChanged;

    @Override
    public final void read(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        // keysChanged is true only when the int read is exactly 0; any other value, negative ones
        // included, gives false.
        this.keysChanged = buffer.readInt() == 0;
    }

    @Override
    public final void write(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        // The field is not consulted here: 0 is written whatever keysChanged holds.
        writer.writeInt(0);
    }

    public final boolean isKeysChanged() {
        return this.keysChanged;
    }

    @Override
    public final int getOpcode() {
        return 13;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ChangeAllKeysROption");
        sb.append("{keysChanged=").append(keysChanged);
        sb.append('}');
        return sb.toString();
    }
}
