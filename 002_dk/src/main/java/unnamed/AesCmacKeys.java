package unnamed;

import dk.telsazo.ep.repack.CryptoUtil;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CMAC (OMAC1) keys and the counter-mode cipher that stored texts are encrypted with. The
 * OMAC and the lock-protocol constants are the ones in CryptoUtil; the key that derives a text key
 * from a password is a placeholder like them.
 */
public class AesCmacKeys {
    /** OMAC key of a door code (CryptoUtil's PIN key). */
    public static final byte[] keyOne = CryptoUtil.pinKey;
    /** Second block of the session-key input (CryptoUtil's pad). */
    public static final byte[] keyFour = CryptoUtil.pad;
    /** OMAC key that turns a password into a text key (placeholder value). */
    private static final byte[] keyThree = {
            0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
            0x49, 0x4a, 0x4b, 0x4c, 0x4d, 0x4e, 0x4f, 0x50 };

    public static byte[] omac(byte[] in, int off, int len, byte[] key) {
        return CryptoUtil.transform(in, off, len, key);
    }

    public static byte[] computeOmacKeyThree(byte[] password) {
        return omac(password, 0, password.length, keyThree);
    }

    public static byte[] encrypt(byte[] key, byte[] nonce, int counter, byte[] data) throws ProtocolException2 {
        return crypt(Cipher.ENCRYPT_MODE, key, nonce, counter, data);
    }

    public static byte[] decrypt(byte[] key, byte[] nonce, int counter, byte[] data) throws ProtocolException2 {
        return crypt(Cipher.DECRYPT_MODE, key, nonce, counter, data);
    }

    /** AES-CTR; the first counter block is the 4-byte nonce, eight zero bytes and the counter. */
    private static byte[] crypt(int mode, byte[] key, byte[] nonce, int counter, byte[] data) throws ProtocolException2 {
        try {
            byte[] iv = ByteBuffer.allocate(16).put(nonce, 0, 4).putLong(0).putInt(counter).array();
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new ProtocolException2(e.getMessage());
        }
    }
}
