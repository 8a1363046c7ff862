/*
 * Carries an address and a key as a type-1 message; write emits the address then the key, and read
 * takes 6 then 16 bytes back in that same order.
 */
package unnamed;

import java.io.IOException;

public class AddressKeyMessage implements Message2 {
    private byte[] address;
    private byte[] key;

    public AddressKeyMessage() {
        this.address = new byte[6];
        this.key = new byte[16];
    }

    public void setAddressFromHex(String str) {
        int i = 0;
        while (true) {
            byte[] bytes = this.address;
            if (i < bytes.length * 2) {
                // Each pair of hex characters becomes one byte, e.g. "ff" parses to 255 and
                // byteValue turns it into -1; str needs at least 12 characters, and any beyond
                // that are ignored.
                bytes[i / 2] = Integer.valueOf(TextBuilder.builder("").append(str.charAt(i)).append(str.charAt(i + 1)).toString(), 16).byteValue();
                i += 2;
            } else {
                return;
            }
        }
    }

    @Override
    public void write(CryptoState keyMaterial, Output output) throws IOException {
        output.writeBytes(this.address);
        output.writeBytes(this.key);
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    @Override
    public void read(CryptoState keyMaterial, Output output) throws IOException {
        this.address = output.readBytes(6);
        this.key = output.readBytes(16);
    }

    @Override
    public int getType() {
        return 1;
    }
}
