/*
 * Holds an opaque byte array exchanged as protocol option id 38. read fills it from a length value
 * followed by that many bytes, and write hands the stored array to the stream, so a sender must
 * call the setter before writing.
 */
package unnamed;

import java.io.IOException;

public class ButtonSettingsWOption implements ProtocolOption {

    private byte[] encryptedButtonSettings;

    @Override
    public int getId() {
        return 38;
    }

    @Override
    public void write(Connection connection, DataStream out) throws IOException {
        // No length value is written in this method itself.
        out.writeBytes(encryptedButtonSettings);
    }

    @Override
    public void read(Connection connection, DataStream in) throws IOException {
        int length = in.readLength();

        encryptedButtonSettings = in.readBytes(length);
    }

    @Override
    public String toString() {
        return "ButtonSettingsWOption{" +
                "encryptedButtonSettings=" + ByteUtils.bytesToHex(encryptedButtonSettings) +
                '}';
    }

    public void setEncryptedButtonSettings(byte[] encryptedButtonSettings) {
        this.encryptedButtonSettings = encryptedButtonSettings;
    }
}
