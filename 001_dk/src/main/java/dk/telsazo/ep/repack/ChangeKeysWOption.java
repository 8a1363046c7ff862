/*
 * Sends new authentication and derivation keys under opcode 10, either as a raw hex-supplied block
 * or as two keys sealed with the session IV. On read, it takes a status, hands the buffer to
 * writeEncrypted with the session IV, and then takes two 16-byte keys.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;

/**
 * Use this option to write new authentication and derivation keys
 */
public class ChangeKeysWOption implements EpOption {
    private byte[] authKey;
    private byte[] deriveKey;
    private byte[] rawKey;

    /**
     * The hex text is turned into bytes once. When a raw key is set, write sends it in place of
     * the separate keys.
     */
    public ChangeKeysWOption(final String keyString) {
        this.rawKey = Utils.hexToBytes(keyString);
    }

    public ChangeKeysWOption() {

    }

    @Override
    public final int getOpcode() {
        return 10;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException, EpException {
        final int status = pb.readInt();
        // This must run before the two readBytes calls because it works on the bytes those calls
        // then read. It is passed the remaining length minus 16, the status value and the session
        // IV.
        pb.writeEncrypted(pb.remaining() - 16, 0, 0, status, session.getIv());
        authKey = pb.readBytes(16);
        deriveKey = pb.readBytes(16);
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException, EpException {
        pw.writeInt(0); // status
        // Without a raw key, both key fields are written and sealed. The start position is saved
        // so that the sealed range covers only the key bytes and not the status.
        if (rawKey == null) {
            int pos = pw.position();
            pw.writeBytes(authKey);
            pw.writeBytes(deriveKey);
            pw.writeSealed(pos, pw.position(), 0, 0, 0, session.getIv());
        } else {
            // The raw key is written as given, with no sealing step.
            pw.writeBytes(rawKey);
        }
    }

    @Override
    public String toString() {
        return "ChangeKeysWOption{" + "authKey=" + Utils.toHex(authKey) + ", deriveKey="
                + Utils.toHex(deriveKey) + '}';
    }
}
