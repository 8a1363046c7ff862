/*
 * Lets CcmCipher and CmacEngine run AES one 16-byte block at a time through the platform's ECB
 * cipher without padding. init must run before processBlock, and each init replaces the Cipher.
 */
package dk.telsazo.ep.repack;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 single-block cipher over the platform's AES/ECB/NoPadding.
 */
public class AesEngine {
    public static final int BLOCK_SIZE = 16;

    private Cipher cipher;

    public void init(boolean forEncryption, KeyParameter key) {
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getKey(), "AES"));
        } catch (GeneralSecurityException e) {
            // Checked security exceptions become unchecked ones, so callers such as CcmCipher.init
            // need no throws clause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Transforms one 16-byte block from in[inOff] into out[outOff] and returns the block size.
     */
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        try {
            // Always passes BLOCK_SIZE bytes, so the input array must hold 16 bytes from inOff;
            // with NoPadding a full block comes straight back out.
            return cipher.update(in, inOff, BLOCK_SIZE, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
