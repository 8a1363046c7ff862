/*
 * Byte, hex and string helpers, plus a fixed binary timestamp layout. encodeTimestamp writes,
 * through a UTC ProperCalendar, a two-byte big-endian year, then month 1 to 12, day, hour, minute
 * and second as single bytes. decodeTimestamp reads those seven bytes back, and the Minutes
 * variants use the first six. A shared SecureRandom fills caller buffers.
 */
package dk.telsazo.utils;

import dk.telsazo.ep.EpException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Utils {

	private static SecureRandom random = new SecureRandom();

	public static String toHex(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			// Produces lower-case hex, padded to two digits per byte.
			String substr = Integer.toHexString(0xFF & bs[i]);
			if (substr.length() == 1)
				sb.append("0");
			sb.append(substr);
		}
		return sb.toString();
	}

	public static short readShort(byte[] ar, int off) {
		// Big-endian: the cast keeps the low 16 bits, so {0x01, 0x02} gives 258.
		int z = (ar[off] << 8 | ar[off + 1] & 0xFF);
		return (short) z;
	}

	/**
	 * Returns true when the first aLen bytes of a and b are equal; aLen must not exceed either
	 * array's length.
	 */
	public static boolean prefixMatches(byte[] a, int aO, int aLen, byte[] b) {
		// the offset argument is not applied; comparison starts at index 0
		for (int i = 0; i < aLen; i++) {
			if (a[i] != b[i])
				return false;
		}
		return true;
	}

	/**
	 * Most significant byte first.
	 */
	public static byte[] intToBytes(int i) {
		return new byte[] {
				(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i	};
	}

	public static byte[] hexToBytes(String hex) {
		// Reads two hex digits per byte; an odd trailing digit is dropped, and a non-hex pair
		// throws NumberFormatException.
		byte[] ar = new byte[hex.length() >> 1];
		for (int i = 0; i < (hex.length() >> 1); i++) {
			ar[i] = (byte) Integer.parseInt(hex.substring(i << 1, (i << 1) + 2), 16);
		}
		return ar;
	}

	public static byte[] encodeTimestamp(Date time) throws EpException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		ProperCalendar cal = new ProperCalendar("UTC");
		cal.setDate(time);
		try {
			dos.writeShort(cal.getField(Calendar.YEAR));
			// Calendar months start at 0, so one is added here and subtracted on decode.
			dos.write(1 + cal.getField(Calendar.MONTH));
			dos.write(cal.getField(Calendar.DAY_OF_MONTH));
			dos.write(cal.getField(Calendar.HOUR_OF_DAY));
			dos.write(cal.getField(Calendar.MINUTE));
			dos.write(cal.getField(Calendar.SECOND));
		} catch (IOException e) {
			throw new EpException("Failed contructing now field");
		}
		return baos.toByteArray();
	}
	
	public static String[] split(String original, String separator) { 
		Vector nodes = new Vector(); 
		int index = -1; 
		int length = original.length(); 
		int seplen = separator.length();
		int i = 0;
		// Each separator ends a piece, so adjacent or trailing separators give empty strings:
		// "a,,b" splits into a, an empty string and b, and "" gives one empty string.
		do {
			index = original.indexOf(separator, i); 
			if(index == -1) index = length;
			nodes.addElement( original.substring(i, index) ); 
			i = index + seplen; 
		} while(index < length); 
		String[] result = new String[nodes.size()]; 
		nodes.copyInto(result); 
		return result; 
	}

	public static Date decodeTimestamp(byte[] data) {
		ProperCalendar cal = new ProperCalendar("UTC");
		// Fields not set here, such as milliseconds, keep the values of the current time the
		// calendar was created with.
		cal.setField(Calendar.YEAR, readShort(data, 0000));
		cal.setField(Calendar.MONTH, data[2] - 1);
		cal.setField(Calendar.DAY_OF_MONTH, data[3]);
		cal.setField(Calendar.HOUR_OF_DAY, data[4]);
		cal.setField(Calendar.MINUTE, data[5]);
		cal.setField(Calendar.SECOND, data[6]);
		return cal.getDate();
	}
	
	public static byte[] encodeTimestampMinutes(Date time) throws EpException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		ProperCalendar cal = new ProperCalendar("UTC");
		cal.setDate(time);
		try {
			dos.writeShort(cal.getField(Calendar.YEAR));
			dos.write(1 + cal.getField(Calendar.MONTH));
			dos.write(cal.getField(Calendar.DAY_OF_MONTH));
			dos.write(cal.getField(Calendar.HOUR_OF_DAY));
			dos.write(cal.getField(Calendar.MINUTE));
		} catch (IOException e) {
			throw new EpException("Failed contructing now field");
		}
		return baos.toByteArray();
	}

	public static Date decodeTimestampMinutes(byte[] data) {
		// Seconds and milliseconds are not set, so they keep the values of the current time the
		// calendar starts at.
		ProperCalendar cal = new ProperCalendar("UTC");
		cal.setField(Calendar.YEAR, readShort(data, 0000));
		cal.setField(Calendar.MONTH, data[2] - 1);
		cal.setField(Calendar.DAY_OF_MONTH, data[3]);
		cal.setField(Calendar.HOUR_OF_DAY, data[4]);
		cal.setField(Calendar.MINUTE, data[5]);
		return cal.getDate();
	}

	public static void fillRandom(byte[] bytes) {
		random.nextBytes(bytes);		
	}
}
