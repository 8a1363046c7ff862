/*
 * Protocol option with id 0x25 that carries encrypted lock-settings bytes unchanged. read takes a
 * length from the stream and then exactly that many bytes; write hands the stored array to
 * writeBytes.
 */
package unnamed;

import java.io.IOException;

public class LockSettingsOption2 implements ProtocolOption {

    /**
     * Stays null until it is set or read.
     */
    private byte[] encryptedLockSettings = null;

    @Override
    public void write(Connection conn, DataStream s) throws IOException {
        s.writeBytes(encryptedLockSettings);
    }


    @Override
    public void read(Connection conn, DataStream s) throws IOException {
        encryptedLockSettings = s.readBytes(s.readLength());
    }

    @Override
    public int getId() {
        return 0x25;
    }

    @Override
    public String toString() {
        return "LockSettingsWOption{" +
                "encryptedLockSettings=" + ByteUtils.bytesToHex(encryptedLockSettings) +
                "}";
    }

    public void setEncryptedLockSettings(byte[] encryptedLockSettings) {
        this.encryptedLockSettings = encryptedLockSettings;
    }
}
