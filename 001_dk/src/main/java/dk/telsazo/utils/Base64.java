/*
 * Decodes Base64 text into bytes one four-character group at a time. decode collects into an
 * in-memory stream the bytes that decodeInto writes. decodeInto skips characters at or below space
 * between groups, maps each character through decodeChar, and stops after the first group that
 * contains '='.
 */
package dk.telsazo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {
  private static final char[] enc = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqr" +
      "stuvwxyz0123456789+/").toCharArray();
  
  private static int decodeChar(char xx) {
	  if(xx >= 'A' && xx <= 'Z') 
		  return xx - 'A';
	  if(xx >= 'a' && xx <= 'z') 
		  return xx - 'a' + 26;
	  if(xx >= '0' && xx <= '9') 
		  return xx - '0' + 26 + 26;
	  switch (xx)
	  {
	    case '+': return 62;
	    case '/': return 63;
	    case '=': return 0;
	  }
	  // Any character outside the alphabet and '=' aborts the whole decode.
	  throw new RuntimeException("unexpected code: " + xx);
	}
  
  private static void decodeInto(String s, OutputStream out) throws IOException {
	    int index = 0;

	    while (true) {
		    // skip whitespace and control characters between groups
		    while (index < s.length() && s.charAt (index) <= ' ') {
		    	index ++;
		    }
		    if (index == s.length()) {
		    	return;
		    }
		    
		    int value = decodeChar(s.charAt(index)) << 18;
		    // Group characters are read without bounds checks, so input whose length without
		    // spaces is not a multiple of four ends in StringIndexOutOfBoundsException.
		    value += decodeChar(s.charAt(index + 1)) << 12;
		    value += decodeChar(s.charAt(index + 2)) << 6;
		    value += decodeChar(s.charAt(index + 3));

		    out.write((value >> 16) & 0xff);
		    
		    // A '=' in the third place means the group held one byte, and in the fourth place two;
		    // either one ends decoding, so any later text is ignored.
		    if (s.charAt(index + 2) == '=') {
		    	return;
		    }
		    out.write((value >> 8) & 0xff);
		    
		    if (s.charAt(index + 3) == '=') {
		    	return;
		    }
		    out.write(value & 0xff);
		    
		    index += 4;
	    }
	}
  
  public static byte[] decode(String s) {
	  ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeInto(s, out);
		} catch (IOException e) {		
			throw new RuntimeException();
		}
		
		byte[] result =  out.toByteArray();
		
		// close the output stream
		try {
			out.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("Error while decoding BASE64: " + e.toString());
		}
		return result;
  }
}
