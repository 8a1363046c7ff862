package dk.telsazo.library.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Generates a device ID that can be used as an identification between the phone and the cloud server.
 */
public class DeviceId {
	/**
	 * @return A unique ID for the current device: 32 hexadecimal characters, or null if MD5
	 * is unavailable.
	 */
	public static String getDeviceId(Context context) {
		String id = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("DEVICE_ID", null);
		// A stored value equal to the key name counts as unset.
		if (id == null || id.equalsIgnoreCase("DEVICE_ID")) {
			final String temp = UUID.randomUUID().toString();
			MessageDigest m;
			try {
				m = MessageDigest.getInstance("MD5");
				m.reset();
				m.update(temp.getBytes());
				byte[] digest = m.digest();
				BigInteger bigInt = new BigInteger(1,digest);
				id = bigInt.toString(16);
				while(id.length() < 32 ){
					id = "0"+id;
				}
			} catch (NoSuchAlgorithmException e) {
				id = null;
			}
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("DEVICE_ID", id).commit();
		}
		return id;
	}
}
