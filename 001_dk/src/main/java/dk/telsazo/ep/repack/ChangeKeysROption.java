/*
 * Reads the result of a key change, opcode 10, the same opcode as ChangeKeysWOption. It turns a
 * 32-bit status into a flag and sends only a zero status itself.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Reads whether the keys were changed.
 */
public class ChangeKeysROption implements EpOption {
    private boolean isKeysChanged;

    @Override
    public final int getOpcode() {
        return 10;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException, EpException {
        // A status of 0 means the keys were changed; any other value, such as 1, gives false.
        isKeysChanged = pb.readInt() == 0;
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException, EpException {
        // Always sends a status of zero and no key data.
        pw.writeInt(0);
    }

    public final boolean isKeysChanged() {
        return isKeysChanged;
    }

    @Override
    public String toString() {
        return "ChangeKeysROption{"
                + "keysChanged="
                + isKeysChanged
                +
                '}';
    }
}
