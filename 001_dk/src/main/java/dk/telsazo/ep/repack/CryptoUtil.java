package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

/**
 * Key derivation, OMAC and the sealing of v4 frames. The constants below are placeholders: the
 * values the lock firmware shares with the app are not part of this source tree. The client and
 * the lock stand-in both read them from here, so they agree with each other, not with a real lock.
 */
public final class CryptoUtil {
    /** Second block of the session-key input (placeholder value). */
    public static final byte[] pad = {
            0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08,
            0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10 };
    /** OMAC key for the PIN code of an open or lock command (placeholder value). */
    public static final byte[] pinKey = {
            0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17, 0x18,
            0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20 };
    /** OMAC key that derives the encryption key from the lock's address (placeholder value). */
    private static final byte[] encKeySeed = {
            0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28,
            0x29, 0x2a, 0x2b, 0x2c, 0x2d, 0x2e, 0x2f, 0x30 };
    /** OMAC key that derives the MAC key from the phone's address (placeholder value). */
    private static final byte[] macKeySeed = {
            0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
            0x39, 0x3a, 0x3b, 0x3c, 0x3d, 0x3e, 0x3f, 0x40 };

    private static final int TAG_BITS = 128;

    private CryptoUtil() {
    }

    /**
     * AES-CMAC (OMAC1) of data[off, off + len) under key: 16 bytes.
     */
    public static byte[] transform(byte[] data, int off, int len, byte[] key) {
        CmacEngine cmac = new CmacEngine(new AesEngine());
        cmac.init(new KeyParameter(key));
        byte[] out = new byte[cmac.getMacSize()];
        cmac.update(data, off, len);
        cmac.doFinal(out, 0);
        return out;
    }

    public static byte[] deriveEncKey(byte[] bluetoothAddress) throws EpException {
        return derive(bluetoothAddress, encKeySeed);
    }

    public static byte[] deriveMacKey(byte[] bluetoothAddress) throws EpException {
        return derive(bluetoothAddress, macKeySeed);
    }

    private static byte[] derive(byte[] address, byte[] seed) throws EpException {
        if (address == null || address.length != 6) {
            throw new EpException("Invalid Bluetooth address");
        }
        return transform(address, 0, address.length, seed);
    }

    /**
     * Encrypts body and appends a 16-byte tag over aad and body (AES-CCM, nonce = counter).
     */
    public static byte[] seal(byte[] key, byte[] aad, int counter, byte[] body) throws EpException {
        CcmCipher ccm = init(true, key, aad, counter);
        byte[] out = new byte[ccm.getOutputSize(body.length)];
        ccm.processBytes(body, 0, body.length, out, 0);
        try {
            ccm.doFinal(out, 0);
        } catch (CryptoException e) {
            throw new EpException(e.getMessage());
        }
        return out;
    }

    /**
     * Reverses seal: checks the tag and returns the data.length - 16 plaintext bytes.
     */
    public static byte[] sealBlock(byte[] key, byte[] aad, int counter, byte[] data) throws EpException {
        CcmCipher ccm = init(false, key, aad, counter);
        byte[] out = new byte[ccm.getOutputSize(data.length)];
        ccm.processBytes(data, 0, data.length, out, 0);
        try {
            ccm.doFinal(out, 0);
        } catch (CryptoException e) {
            throw new EpException("Invalid MAC: " + e.getMessage());
        }
        return out;
    }

    private static CcmCipher init(boolean encrypt, byte[] key, byte[] aad, int counter) {
        CcmCipher ccm = new CcmCipher(new AesEngine());
        byte[] nonce = { (byte) (counter >> 24), (byte) (counter >> 16), (byte) (counter >> 8), (byte) counter };
        ccm.init(encrypt, new CcmParameters(new KeyParameter(key), TAG_BITS, nonce, aad));
        return ccm;
    }
}
