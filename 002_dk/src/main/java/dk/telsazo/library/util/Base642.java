package dk.telsazo.library.util;

import java.util.Arrays;

public class Base642 {

    /**
     * Mapping table from 6-bit nibbles to Base64 characters.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Look up table from Base64 character to 6-bit nibbles.
     */
    private static final int[] DECODE_TABLE = new int[0x100];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        int i = 0;
        for (char c : ALPHABET)
            DECODE_TABLE[c] = i++;
        DECODE_TABLE['='] = 0;
    }

    /**
     * Decode a Base64 encoded string.
     *
     * @param s The Base64 data to decode.
     * @return An array, possibly zero-byte length, containing the decoded version of the given
     * string, or null if the number of valid characters is not divisible by 4.
     */
    public static final byte[] decode(String s) {
        final int slen = s != null ? s.length() : 0;

        if (slen == 0)
            return new byte[0];

        // Compute the string length, discounting illegal characters.
        int len = slen;
        for (int i = 0; i < slen; i++)
            if (DECODE_TABLE[s.charAt(i)] < 0)
                --len;
        // String length must be a multiple of four.
        if ((len & 0x03) != 0)
            return null;
        int pad = 0;
        for (int i = slen; i > 1 && DECODE_TABLE[s.charAt(--i)] <= 0; )
            if (s.charAt(i) == '=')
                ++pad;

        final int out = ((len * 6) >> 3) - pad;
        final byte dst[] = new byte[out];

        for (int cc = 0, d = 0; d < out; ) {
            // Assemble three bytes into an int from four "valid" characters.
            int i = 0;
            for (int j = 0; j < 4; j++) { // j only increased if a valid char was found.
                int c = DECODE_TABLE[s.charAt(cc++)];
                if (c >= 0)
                    i |= (c << (18 - j * 6));
                else
                    j--;
            }
            // Add the bytes
            dst[d++] = (byte) (i >> 16);
            if (d < out) {
                dst[d++] = (byte) (i >> 8);
                if (d < out)

                    dst[d++] = (byte) i;
            }
        }
        return dst;
    }

    /**
     * Encodes the given bytes as Base64, inserting a line break after every 76 characters
     * when chunked is set.
     * */
    public static final String encode(byte[] data, boolean chunked) {
        final int len = data != null ? data.length : 0;
        if (len == 0)
            return new String(new char[0]);

        int len43 = len / 3 * 3;
        int e = ((((len - 1) / 3) + 1) << 2);
        int outLen = e + (chunked ? ((e-1) / 76) << 1 : 0);
        char out[] = new char[outLen];

        for (int s = 0, d = 0, cc = 0; s < len43; ) {
            int i = (data[s++] & 0xff) << 16 | (data[s++] & 0xff) << 8 | (data[s++] & 0xff);
            out[d++] = ALPHABET[(i >>> 18) & 0x3f];
            out[d++] = ALPHABET[(i >>> 12) & 0x3f];
            out[d++] = ALPHABET[(i >>> 6)  & 0x3f];
            out[d++] = ALPHABET[ i         & 0x3f];
            if (chunked && ++cc == 19 && d < outLen - 2) {
                out[d++] = '\r';
                out[d++] = '\n';
                cc = 0;
            }
        }
        final int left = len - len43; // 0 - 2.
        if (left > 0) {
            int i = ((data[len43] & 0xff) << 10) | (left == 2 ? ((data[len - 1] & 0xff) << 2) : 0);
            out[outLen - 4] = ALPHABET[i >> 12];
            out[outLen - 3] = ALPHABET[(i >>> 6) & 0x3f];
            out[outLen - 2] = left == 2 ? ALPHABET[i & 0x3f] : '=';
            out[outLen - 1] = '=';
        }
        return new String(out);
    }
}
