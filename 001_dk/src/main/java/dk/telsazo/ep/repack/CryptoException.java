package dk.telsazo.ep.repack;

/**
 * Thrown by CcmCipher.doFinal when a tag does not verify.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
