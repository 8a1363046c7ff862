/*
 * Pairs an int id with a key byte array; setKey and getKey hand over the same array reference
 * rather than a copy.
 */
package unnamed;

public class KeyEntry {
    private int id;
    private byte[] key;

    public int getId() {
        return id;
    }

    public byte[] getKey() {
        return key;
    }

    public void setId(int paramInt) {
        id = paramInt;
    }

    public void setKey(byte[] paramArrayOfByte) {
        key = paramArrayOfByte;
    }
}
