/*
 * Option with opcode 13 that carries two 16-byte keys handled with the session IV, or, when built
 * from a hex password, the password bytes instead. read takes a leading int, passes the buffer to
 * writeEncrypted with session.getIv(), then reads the authentication key and the derive key. write
 * emits a zero int, then either the sealed keys or the raw password bytes.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;

public final class EncryptionKeysOption implements EpOption {
    private byte[] authKey;
    private byte[] deriveKey;
    private byte[] passwordBytes;

    public EncryptionKeysOption() {
    }

    /**
     * The hex string is converted with Utils.hexToBytes; a non-null result sends write down the
     * password branch.
     */
    public EncryptionKeysOption(final String password) {
        this.passwordBytes = Utils.hexToBytes(password);
    }

    @Override
    public final void read(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        // The leading int is not used as a read length; it is passed on as the fourth argument of
        // writeEncrypted.
        final int optionalLength = buffer.readInt();
        buffer.writeEncrypted(
                buffer.remaining() - 16,
                0,
                0,
                optionalLength,
                session.getIv());
        this.authKey = buffer.readBytes(16);
        this.deriveKey = buffer.readBytes(16);
    }

    @Override
    public final void write(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        writer.writeInt(0);
        // Instances made with the no-argument constructor take this branch, and their keys come
        // only from an earlier read.
        if (this.passwordBytes == null) {
            final int encryptStart = writer.position();
            writer.writeBytes(this.authKey);
            writer.writeBytes(this.deriveKey);
            final int encryptEnd = writer.position();
            final int headerLength = 0;
            writer.writeSealed(
                    encryptStart,
                    encryptEnd,
                    headerLength,
                    0,
                    0,
                    session.getIv());
        } else {
            writer.writeBytes(this.passwordBytes);
        }
    }

    @Override
    public final int getOpcode() {
        return 13;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("EncryptionKeysOption");
        sb.append("{authKey=").append(Utils.toHex(authKey));
        sb.append(", deriveKey=").append(Utils.toHex(deriveKey));
        sb.append('}');
        return sb.toString();
    }
}
