/*
 * Encrypts and decrypts strings with keys derived from a password. encrypt uses a single layout: a
 * 4-byte random nonce followed by AesCmacKeys ciphertext, Base64-encoded with line breaks. decrypt
 * reverses that layout for AKEP. For the two other algorithms it runs a plain javax AES cipher,
 * with the key coming from either AesCmacKeys or a password-seeded SHA1PRNG. encrypt logs a
 * failure and returns null, while decrypt throws.
 */
package dk.telsazo.library.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AesCmacKeys;
import unnamed.ProtocolException2;

public class StringCrypto {
	private static final String TAG = StringCrypto.class.getSimpleName();
	/**
	 * Shared across calls and used to produce the encryption nonces.
	 */
	private static SecureRandom random = new SecureRandom();

	public enum EncryptionAlgorithm {DEPRECATED, NEW, AKEP}

	public static String decrypt(String password, String encryptedData, EncryptionAlgorithm algorithm) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ProtocolException2 {
		if (EncryptionAlgorithm.AKEP.equals(algorithm)) {
			// The check is on Base64 text length, not byte length. Eight characters decode to six
			// bytes, which leaves two ciphertext bytes after the 4-byte nonce.
			if (encryptedData.length() > 4) {
				byte[] passwordArray = password.getBytes();
				byte[] encryptedDataArray = Base642.decode(encryptedData);
				byte[] iv = Arrays.copyOfRange(encryptedDataArray, 0, 4);
				byte[] remainingDataArray = Arrays.copyOfRange(encryptedDataArray, 4, encryptedDataArray.length);
				ByteBuffer wrapped = ByteBuffer.wrap(iv);
				// The nonce is read big-endian as the counter, matching encryptWithRandomNonce.
				// Bytes 00 00 01 02 give 258.
				int counter = wrapped.getInt();
				byte[] keyArray = AesCmacKeys.computeOmacKeyThree(passwordArray);
				byte[] plainTextArray = AesCmacKeys.decrypt(keyArray, iv, counter, remainingDataArray);
				String plainText = new String(plainTextArray, "UTF-8");
				return plainText;
			} else {
				return null;
			}
		} else {
			byte[] raw = null;
			if (EncryptionAlgorithm.NEW.equals(algorithm)) {
				byte[] passwordArray = password.getBytes();
				raw = AesCmacKeys.computeOmacKeyThree(passwordArray);
			} else {
				KeyGenerator kgen;
				try {
					kgen = KeyGenerator.getInstance("AES");
					byte[] passwordArray = password.getBytes();
					// A failure here is only logged. raw then stays null, and new SecretKeySpec
					// throws IllegalArgumentException.
					SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
					sr.setSeed(passwordArray);
					kgen.init(128, sr);
					SecretKey skey = kgen.generateKey();
					raw = skey.getEncoded();
				} catch (Exception e) {
					Log.e(TAG, "Secret key generation failed", e);
				}
			}
			byte[] encrypted = Base642.decode(encryptedData);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// Plain "AES" uses the provider's default mode and padding, so the encrypting side
			// must use the same defaults.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(encrypted);
			if (decrypted != null) {
				String decryptedS = new String(decrypted, "UTF-8");
				return decryptedS;
			} else {
				return null;
			}
		}
	}

	private static byte[] encryptWithRandomNonce(byte[] key, byte[] plainText) throws ProtocolException2 {
		// The four random bytes act both as the nonce and, read as a big-endian int, as the
		// counter passed to AesCmacKeys.encrypt.
		byte[] nounce = new byte[4];
		random.nextBytes(nounce);
		byte[] ct = AesCmacKeys.encrypt(key, nounce, ByteBuffer.wrap(nounce).getInt(), plainText);

		// Nonce comes first, then ciphertext, the order decrypt splits on. A 4-byte nonce with 16
		// ciphertext bytes gives 20 bytes.
		byte[][] arrays = {nounce, ct};
		int combinedLength = 0;
		for (byte[] array : arrays) {
			combinedLength += array.length;
		}
		byte[] combined = new byte[combinedLength];
		int currentIndex = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, combined, currentIndex, array.length);
			currentIndex += array.length;
		}
		return combined;
	}

	public static String encrypt(String passwordString, String plainString) {
		try {
			byte[] passwordArray = passwordString.getBytes();
			byte[] key = AesCmacKeys.computeOmacKeyThree(passwordArray);
			byte[] plainArray = plainString.getBytes();
			byte[] encryptedArray = encryptWithRandomNonce(key, plainArray);
			// Chunked output puts CRLF after every 76 characters. Base642.decode skips these as
			// invalid characters, so decrypt still reads the result.
			String encrypted = Base642.encode(encryptedArray, true);
			return encrypted;
		} catch (Exception e) {
			Log.e(TAG, "Encryption failed", e);
			return null;
		}
	}
}
