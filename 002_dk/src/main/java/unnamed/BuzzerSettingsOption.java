/*
 * Carries an opaque byte payload for protocol option id 39: read takes every remaining byte of the
 * stream, and write sends the held bytes unchanged with no length prefix.
 */
package unnamed;

import java.io.IOException;

public class BuzzerSettingsOption
        implements ProtocolOption {
    private byte[] encryptedBuzzerSettings;

    public void write(Connection connection, DataStream stream)
            throws IOException {
        stream.writeBytes(encryptedBuzzerSettings);
    }

    public void read(Connection conn, DataStream ds) throws IOException {
        // There is no length field, so the payload must be the last data in the stream.
        int i = ds.remaining();
        encryptedBuzzerSettings = ds.readBytes(i);
    }

    public String toString() {
        return TextBuilder.of("BuzzerSettingsWOption{encryptedBuzzerSettings=").append(ByteUtils.bytesToHex(encryptedBuzzerSettings)).append("}").toString();
    }

    public void setEncryptedBuzzerSettings(byte[] paramArrayOfByte) {
        encryptedBuzzerSettings = paramArrayOfByte;
    }

    public int getId() {
        return 39;
    }

}
