/*
 * Static helpers for a compact binary encoding: string splitting, hex conversion, big-endian
 * integers, random fill and UTC dates. A date is stored as a 2-byte big-endian year, then one byte
 * each for month (1-12), day, hour and minute, and then the second when present. dateToBytes and
 * bytesToDate use the 7-byte form. dateToBytesNoSeconds and bytesToDateNoSeconds use the 6-byte
 * form. The readers get the year through readShort.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ByteUtils {

    /**
     * A single SecureRandom instance is shared by every fillRandom call.
     */
    static private SecureRandom random = new SecureRandom();

    /**
     * Splits on a literal separator, not a regex, and keeps empty pieces: "a,,b" gives
     * ["a","","b"], "a," gives ["a",""], and an empty input gives [""].
     */
    public static String[] split(String input, String separator) {
        List list = new ArrayList();
        int inputLength = input.length(), separatorLength = separator.length(), end = -1,
                begin = 0;

        do {
            end = input.indexOf(separator, begin);
            if (end == -1) {
                end = inputLength;
            }
            list.add(input.substring(begin, end));
            // Jumps past the separator; the loop stops once the last search found no match and end
            // was set to inputLength.
            begin = end + separatorLength;
        } while (end < inputLength);

        return (String[]) list.toArray(new String[list.size()]);
    }

    public static Date bytesToDate(byte[] data) {
        Calendar rightNow = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // The year comes from the first two bytes, big-endian: 0x07 0xE8 gives 2024.
        rightNow.set(Calendar.YEAR, ByteUtils.readShort(data, 0));
        // Months are 1-based in the bytes but 0-based in Calendar, hence the -1.
        rightNow.set(Calendar.MONTH, data[2] - 1);
        rightNow.set(Calendar.DAY_OF_MONTH, data[3]);
        rightNow.set(Calendar.HOUR_OF_DAY, data[4]);
        rightNow.set(Calendar.MINUTE, data[5]);
        rightNow.set(Calendar.SECOND, data[6]);
        // Milliseconds are cleared so the result carries only the precision that was encoded.
        rightNow.set(Calendar.MILLISECOND, 0);

        return rightNow.getTime();
    }

    public static Date bytesToDateNoSeconds(byte[] data) {
        Calendar rightNow = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        rightNow.set(Calendar.YEAR, ByteUtils.readShort(data, 0));
        rightNow.set(Calendar.MONTH, data[2] - 1);
        rightNow.set(Calendar.DAY_OF_MONTH, data[3]);
        rightNow.set(Calendar.HOUR_OF_DAY, data[4]);
        rightNow.set(Calendar.MINUTE, data[5]);
        // Seconds are zeroed as well because this layout ends after the minute byte.
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);

        return rightNow.getTime();
    }

    public static void fillRandom(byte[] data) {
        random.nextBytes(data);
    }

    /**
     * Convert a hexadecimal string to a byte[]
     */
    public static byte[] hexToBytes(String hexStr) {
        // Each byte takes two hex digits, so an odd-length string drops its last character: "abc"
        // gives the single byte 0xAB. A non-hex digit makes parseInt throw NumberFormatException.
        byte bArray[] = new byte[hexStr.length() >> 1];
        for (int i = 0; i < (hexStr.length() >> 1); i++) {
            int index = i << 1;
            String digit = hexStr.substring(index, index + 2);
            // parseInt gives 0..255, and the byte cast wraps values above 127, so "ff" becomes -1.
            bArray[i] = (byte) Integer.parseInt(digit, 16);
        }
        return bArray;
    }

    /**
     * Convert a byte[] to a hexadecimal string.
     */
    public static String bytesToHex(byte[] bArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bArray.length; i++) {
            // Masking maps a negative byte into 0..255 so -1 prints as "ff"; a one-digit result
            // gets a leading zero so every byte yields exactly two characters.
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() == 1) sb.append("0");
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * Builds the 6-byte form read back by bytesToDateNoSeconds. writeShort emits the year
     * big-endian, and each write(int) keeps only the low 8 bits.
     */
    public static byte[] dateToBytesNoSeconds(Date date) throws ProtocolException2 {
        ByteArrayOutputStream arr = new ByteArrayOutputStream();
        DataOutputStream str = new DataOutputStream(arr);
        Calendar cal = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        try {
            str.writeShort(cal.get(Calendar.YEAR));
            // Calendar months start at 0, so +1 stores January as 1.
            str.write(cal.get(Calendar.MONTH) + 1);
            str.write(cal.get(Calendar.DAY_OF_MONTH));
            str.write(cal.get(Calendar.HOUR_OF_DAY));
            str.write(cal.get(Calendar.MINUTE));
        } catch (IOException e) {
            throw new ProtocolException2("Failed contructing now field");
        }
        return arr.toByteArray();
    }

    public static short readShort(byte[] data, int offset) {
        // Joins two bytes big-endian and masks the low byte so its sign bit does not spread: 0x01,
        // 0xFF gives 511.
        return (short) ((data[offset] << 8) | (data[offset + 1] & 0xff));
    }

    /**
     * Compares len bytes of a, starting at offset, with the start of b. A len of 0 returns true.
     * Arrays too short for the range throw ArrayIndexOutOfBoundsException.
     */
    public static boolean regionMatches(byte[] a, int offset, int len, byte[] b) {
        for (int i = 0; i < len; i++) {
            if (a[offset + i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Big-endian order: 0x01020304 becomes {1, 2, 3, 4}, each cast keeping the low 8 bits of its
     * shift.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Builds the 7-byte form read by bytesToDate, which adds the seconds byte after the minute.
     */
    public static byte[] dateToBytes(Date date) throws ProtocolException2 {
        ByteArrayOutputStream arr = new ByteArrayOutputStream();
        DataOutputStream str = new DataOutputStream(arr);
        Calendar cal = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        try {
            str.writeShort(cal.get(Calendar.YEAR));
            str.write(cal.get(Calendar.MONTH) + 1);
            str.write(cal.get(Calendar.DAY_OF_MONTH));
            str.write(cal.get(Calendar.HOUR_OF_DAY));
            str.write(cal.get(Calendar.MINUTE));
            str.write(cal.get(Calendar.SECOND));
        } catch (IOException e) {
            throw new ProtocolException2("Failed contructing now field");
        }
        return arr.toByteArray();
    }

}
