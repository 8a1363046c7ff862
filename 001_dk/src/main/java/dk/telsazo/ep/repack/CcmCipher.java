/*
 * Buffers all input in processBytes and does the whole CCM job in doFinal. A CBC-MAC over a header
 * block, the associated data and the plaintext gives the tag. CTR mode with counters from 1 does
 * the encryption, and the tag is masked with the keystream of counter 0. Decryption runs CTR
 * first, recomputes the tag and compares it with the trailing bytes. init must come first.
 */
package dk.telsazo.ep.repack;

import java.io.ByteArrayOutputStream;

/**
 * AES-CCM (RFC 3610) over the whole message: input is buffered and produced by doFinal, as
 * ciphertext followed by the tag when encrypting, and plaintext from ciphertext plus tag when
 * decrypting. The protocol's nonce is only the 2-byte counter, shorter than CCM allows, so it is
 * padded with zeros to 13 bytes (2-byte length field).
 */
public class CcmCipher {
    private static final int NONCE_SIZE = 13;

    private final AesEngine aes;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean forEncryption;
    private byte[] nonce;
    private byte[] associatedText;
    private int macSize;
    private byte[] mac;

    public CcmCipher(AesEngine aes) {
        this.aes = aes;
    }

    public void init(boolean forEncryption, CcmParameters params) {
        this.forEncryption = forEncryption;
        // Shorter nonces are padded with zeros on the right; a 4-byte counter nonce fills bytes
        // 0-3 and leaves bytes 4-12 at zero.
        if (params.getNonce().length > NONCE_SIZE) {
            throw new IllegalArgumentException("nonce longer than " + NONCE_SIZE + " bytes");
        }
        nonce = new byte[NONCE_SIZE];
        System.arraycopy(params.getNonce(), 0, nonce, 0, params.getNonce().length);
        associatedText = params.getAssociatedText() == null ? new byte[0] : params.getAssociatedText();
        macSize = params.getMacSize() / 8;
        // Both CTR and CBC-MAC only ever encrypt blocks, so the engine is set to encrypt even when
        // this cipher decrypts.
        aes.init(true, params.getKey());
        data.reset();
    }

    public int getOutputSize(int len) {
        int total = data.size() + len;
        // With a 16-byte tag, encrypting 20 bytes needs 36 output bytes and decrypting 36 yields
        // 20; input shorter than the tag gives 0.
        return forEncryption ? total + macSize : Math.max(0, total - macSize);
    }

    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        data.write(in, inOff, len);
        return 0;
    }

    public int doFinal(byte[] out, int outOff) throws CryptoException {
        byte[] input = data.toByteArray();
        data.reset();
        if (forEncryption) {
            mac = tag(input);
            byte[] ct = ctr(input, input.length);
            System.arraycopy(ct, 0, out, outOff, ct.length);
            System.arraycopy(mac, 0, out, outOff + ct.length, macSize);
            return ct.length + macSize;
        }
        if (input.length < macSize) {
            throw new CryptoException("data too short");
        }
        int len = input.length - macSize;
        byte[] pt = ctr(input, len);
        mac = tag(pt);
        int diff = 0;
        // ORs every byte difference instead of stopping at the first mismatch, so the loop's
        // length does not depend on where the tags differ.
        for (int i = 0; i < macSize; i++) {
            diff |= mac[i] ^ input[len + i];
        }
        if (diff != 0) {
            throw new CryptoException("mac check in CCM failed");
        }
        System.arraycopy(pt, 0, out, outOff, len);
        return len;
    }

    /**
     * The tag of the last doFinal.
     */
    public byte[] getMac() {
        return mac.clone();
    }

    private byte[] ctr(byte[] in, int len) {
        byte[] out = new byte[len];
        byte[] s = new byte[16];
        // Block k uses counter k + 1, and the last block may be partial; for example, len 20 uses
        // two keystream blocks and only 4 bytes of the second.
        for (int i = 0; i < len; i += 16) {
            aes.processBlock(counterBlock(i / 16 + 1), 0, s, 0);
            for (int j = 0; j < 16 && i + j < len; j++) {
                out[i + j] = (byte) (in[i + j] ^ s[j]);
            }
        }
        return out;
    }

    private byte[] counterBlock(int i) {
        byte[] a = new byte[16];
        // Flags byte 1 gives a 2-byte length field, which leaves 13 nonce bytes, and bytes 14-15
        // hold the counter big-endian.
        a[0] = 1;
        System.arraycopy(nonce, 0, a, 1, NONCE_SIZE);
        a[14] = (byte) (i >> 8);
        a[15] = (byte) i;
        return a;
    }

    private byte[] tag(byte[] pt) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Sets 0x40 when there is associated data, puts the tag size as (M - 2)/2 in bits 3-5 and
        // puts 1 in the low bits; a 16-byte tag with associated data gives 0x79.
        b.write((associatedText.length > 0 ? 0x40 : 0) | (((macSize - 2) / 2) << 3) | 1);
        b.write(nonce, 0, NONCE_SIZE);
        b.write(pt.length >> 8);
        b.write(pt.length);
        if (associatedText.length > 0) {
            b.write(associatedText.length >> 8);
            b.write(associatedText.length);
            b.write(associatedText, 0, associatedText.length);
            pad(b);
        }
        b.write(pt, 0, pt.length);
        pad(b);
        byte[] blocks = b.toByteArray();
        byte[] x = new byte[16];
        byte[] y = new byte[16];
        // Each 16-byte block is XORed into the running state and encrypted; pad keeps the data a
        // multiple of 16, so the indexing stays inside it.
        for (int i = 0; i < blocks.length; i += 16) {
            for (int j = 0; j < 16; j++) {
                y[j] = (byte) (x[j] ^ blocks[i + j]);
            }
            aes.processBlock(y, 0, x, 0);
        }
        byte[] s0 = new byte[16];
        // The tag is the first macSize bytes of the CBC-MAC XORed with the keystream for counter
        // 0, which ctr never uses.
        aes.processBlock(counterBlock(0), 0, s0, 0);
        byte[] t = new byte[macSize];
        for (int j = 0; j < macSize; j++) {
            t[j] = (byte) (x[j] ^ s0[j]);
        }
        return t;
    }

    private static void pad(ByteArrayOutputStream b) {
        while (b.size() % 16 != 0) {
            b.write(0);
        }
    }
}
