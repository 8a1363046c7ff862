/*
 * Holds mutable state for a cipher: a key and salt set by callers, a counter that starts at 1, and
 * a 16-byte iv and nonce filled by ByteUtils.fillRandom at construction.
 */
package unnamed;

public class CryptoState {
    private KeyMaterial key;
    private int counter = 1;
    private byte[] iv = new byte[16];
    private byte[] salt;
    private byte[] nonce;

    public CryptoState() {
        ByteUtils.fillRandom(this.iv);
        this.nonce = new byte[16];
        ByteUtils.fillRandom(this.nonce);
    }

    public KeyMaterial getKey() {
        return this.key;
    }

    public int getCounter() {
        return this.counter;
    }

    /**
     * Returns the live array, so writes by the caller change this state's iv.
     */
    public byte[] getIv() {
        return this.iv;
    }

    public byte[] getSalt() {
        return this.salt;
    }

    public void incrementCounter() {
        ++this.counter;
    }

    public void setKey(KeyMaterial key) {
        this.key = key;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
