/*
 * Computes AES-CMAC by buffering update calls and chaining the block encryptions in doFinal. init
 * derives both subkeys from the encryption of a zero block and must come before update. doFinal
 * clears the buffer, so the engine can be reused under the same key.
 */
package dk.telsazo.ep.repack;

import java.io.ByteArrayOutputStream;

/**
 * AES-CMAC (OMAC1, RFC 4493) with a 16-byte tag.
 */
public class CmacEngine {
    private final AesEngine aes;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private byte[] k1;
    private byte[] k2;

    public CmacEngine(AesEngine aes) {
        this.aes = aes;
    }

    public void init(KeyParameter key) {
        aes.init(true, key);
        byte[] l = new byte[16];
        aes.processBlock(new byte[16], 0, l, 0);
        k1 = shiftXor(l);
        k2 = shiftXor(k1);
        data.reset();
    }

    public int getMacSize() {
        return 16;
    }

    public void update(byte[] in, int off, int len) {
        data.write(in, off, len);
    }

    public int doFinal(byte[] out, int outOff) {
        byte[] m = data.toByteArray();
        data.reset();
        // Empty input still gets one block: 20 bytes give 2 blocks, 32 give 2 and 0 gives 1.
        int blocks = Math.max(1, (m.length + 15) / 16);
        boolean complete = m.length > 0 && m.length % 16 == 0;
        byte[] x = new byte[16];
        byte[] y = new byte[16];
        for (int i = 0; i < blocks; i++) {
            for (int j = 0; j < 16; j++) {
                int p = i * 16 + j;
                // An incomplete last block gets 0x80 and then zeros (with 20 bytes, position 20
                // holds 0x80) and is masked with k2; a full last block is masked with k1.
                byte b = p < m.length ? m[p] : (p == m.length ? (byte) 0x80 : 0);
                if (i == blocks - 1) {
                    b ^= complete ? k1[j] : k2[j];
                }
                y[j] = (byte) (x[j] ^ b);
            }
            aes.processBlock(y, 0, x, 0);
        }
        System.arraycopy(x, 0, out, outOff, 16);
        return 16;
    }

    private static byte[] shiftXor(byte[] in) {
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Shifts the 16-byte value left by one bit across byte borders; if the top bit falls
            // off, 0x87 is XORed into the last byte.
            out[i] = (byte) ((in[i] << 1) | (i < 15 ? (in[i + 1] & 0xff) >>> 7 : 0));
        }
        if ((in[0] & 0x80) != 0) {
            out[15] ^= (byte) 0x87;
        }
        return out;
    }
}
