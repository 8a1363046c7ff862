package dk.telsazo.ep.repack;

/**
 * A raw symmetric key for AesEngine, CmacEngine and CcmCipher.
 */
public class KeyParameter {
    private final byte[] key;

    public KeyParameter(byte[] key) {
        this.key = key.clone();
    }

    public byte[] getKey() {
        return key;
    }
}
