/*
 * Holds the four inputs CcmCipher.init reads; the nonce and associated-data arrays are stored as
 * passed, not copied.
 */
package dk.telsazo.ep.repack;

/**
 * Key, tag size in bits, nonce and associated data for CcmCipher.
 */
public class CcmParameters {
    private final KeyParameter key;
    /**
     * Tag length in bits; CcmCipher divides it by 8, so 128 means a 16-byte tag.
     */
    private final int macSize;
    private final byte[] nonce;
    private final byte[] associatedText;

    public CcmParameters(KeyParameter key, int macSize, byte[] nonce, byte[] associatedText) {
        this.key = key;
        this.macSize = macSize;
        this.nonce = nonce;
        this.associatedText = associatedText;
    }

    public KeyParameter getKey() {
        return key;
    }

    public int getMacSize() {
        return macSize;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getAssociatedText() {
        return associatedText;
    }
}
