/*
 * Strips colons from Bluetooth addresses and upper-cases them, then checks a normalized address
 * against two fixed prefixes.
 */
package dk.telsazo.lib.util;

public class StringUtils {

	public static final String normalizeBluetoothAddress(String address) {
		// A null address becomes twelve '1' characters, which matches neither prefix, so
		// isTelsazoDevice returns false for it.
		if(address == null) return "111111111111";

		return address.replaceAll(":", "").toUpperCase();
	}

	public static final boolean isTelsazoDevice(String address) {
		String addr = normalizeBluetoothAddress(address);
		boolean endcode1 = addr.startsWith("7C092B");
        boolean endcode2 = addr.startsWith("00A096");

        return endcode1 || endcode2;
    }
}
