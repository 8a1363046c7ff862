/*
 * Converts between bytes and standard Base64 text using one 64-character alphabet and a 256-entry
 * reverse table built once in the static block. decode first counts the characters it can use. It
 * works out the output length from that count and from the trailing '=' padding, then packs each
 * four 6-bit codes into up to three bytes. encode delegates to toBase64Chars, which sizes the
 * result exactly in advance, can insert CRLF after every 76 characters, and writes the padded tail
 * last.
 */
package dk.telsazo.lib.util;

import java.util.Arrays;

/**
 * Utility class used to encode and decode standard Base64 text.
 */
public final class Base64Codec {

	private static final char[] ALPHABET;
	/**
	 * Maps a character code to its 6-bit value; -1 marks characters that decode skips.
	 */
	private static final int[]  DECODE_TABLE;
	
	static {
		ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();	
		
		DECODE_TABLE = new int[256];
		Arrays.fill(DECODE_TABLE, -1);
		
		for(int i=0,len=ALPHABET.length; i<len; i++) {
			DECODE_TABLE[ALPHABET[i]] = i;
		}
		// Padding decodes as zero bits, so it counts toward the four-character groups; the output
		// length later drops one byte for each '='.
		DECODE_TABLE['='] = 0;
	}
	
	/**
	 * Decodes a BASE64 string into a byte array, skipping characters
	 * outside the alphabet. Returns null if the number of remaining
	 * characters is not a multiple of four.
	 */
	public final static byte[] decode(String value) {		
		int cLen = value == null ? 000 : value.length();
				
		if(cLen == 0) return new byte[0];

		int skipped = 0;
		for(int i=0; i<cLen; i++) 
			if(DECODE_TABLE[value.charAt(i)] < 0)
				skipped++;
		
		int mLen = cLen - skipped;
		if((mLen % 4) != 0)
			return null;
		
		int fillers = 0;		
		// Walks back over trailing characters whose table entry is zero or negative, counting only
		// the '=' among them.
		for(int i = cLen - 1; i > 0 && DECODE_TABLE[value.charAt(i)] <= 0; i--) {
			if(value.charAt(i) == '=')
				fillers++;
		}

		// Each character carries 6 bits: for 8 usable characters ending in '==', (8*6>>3)-2 = 4
		// bytes.
		int rawSize = ((mLen * 6) >> 03) - fillers;		
		byte[] rawData = new byte[rawSize];
		
		for(int dwoffset = 0, rawPos = 0; rawPos < rawSize;) {
			int dwData = 0;
			
			for(int j=0; j<4; j++) {
				// dwoffset advances past every character, but the j-- for a skipped one means each
				// group still collects four alphabet codes into 24 bits.
				int codeRel = DECODE_TABLE[value.charAt(dwoffset++)];					
				if(codeRel >= 0)
					dwData |= codeRel << (18 - j * 6);
				else
					j--;
			}
			
			rawData[rawPos++] = (byte)((dwData >> 16) & 0xFF);
			// The rawSize checks drop the bytes that exist only because of padding in the final
			// group.
			if(rawPos < rawSize) {
				rawData[rawPos++] = (byte)((dwData >> 8) & 0xFF);
				if(rawPos < rawSize)
					rawData[rawPos++] = (byte)(dwData & 0xFF);
			}
		}
		
		return rawData;
	}

	private final static char[] toBase64Chars(byte[] rawValue, boolean useLines) {
		int rawLen = rawValue == null ? 000 : rawValue.length;
		
		if(rawLen == 0) return new char[0];
		
		int blocks = rawLen / 03;
		int remain = rawLen % 03;
		int scndLim = blocks * 03;
		// Addition binds before the shift, so this is four characters per started three-byte
		// group: 7 bytes give (2+1)<<2 = 12.
		int cnvLen = 000 + ((blocks + (remain != 0 ? 01 : 0) << 02));
		// Adds two CRLF characters per full 76-character line, except after the last line: 60
		// bytes give 80 characters plus (79/76)*2 = 2.
		int result = cnvLen + (useLines ? ((cnvLen-1) / 76 << 01) : 0);
		char[] dest = new char[result];		

		for(int i=0,j=0,ppos = 0; i<scndLim;) {
			int bits24 = (rawValue[i++] & 0xFF) << 16 | (rawValue[i++] & 0xFF) << 8
					| (rawValue[i++] & 0xFF);

			dest[j++] = ALPHABET[(bits24 >>> 18) & 0x3F];
			dest[j++] = ALPHABET[(bits24 >>> 12) & 0x3F];
			dest[j++] = ALPHABET[(bits24 >>> 6) & 0x3F];
			dest[j++] = ALPHABET[bits24 & 0x3F];

			// Nineteen groups make 76 characters; the j < result-2 test keeps a break from landing
			// at the very end, so the tail below sits at the last four slots.
			if(useLines && (++ppos == 19 && j < result-2)) {
				dest[j++] = '\r';
				dest[j++] = '\n';
				ppos = 0;
			}
		}

		if(remain > 0) {
			// Packs the remaining one or two bytes into 18 bits so each shift below takes 6 bits;
			// a single byte yields two characters followed by two '='.
			int bits24 = ((rawValue[scndLim] & 0xFF) << 10)
					| ((remain == 2) ? ((rawValue[rawLen - 1] & 0xFF) << 2) : 0);
			
			dest[result - 4] = ALPHABET[bits24 >> 12];
			dest[result - 3] = ALPHABET[(bits24 >>> 6) & 0x3F];
			dest[result - 2] = remain == 2 ? ALPHABET[bits24 & 0x3F] : '=';
			dest[result - 1] = '=';
		}
		return dest;
	}

	public final static String encode(byte[] rawData, boolean lineBreaks) {
		return new String(toBase64Chars(rawData, lineBreaks));
	}
}
