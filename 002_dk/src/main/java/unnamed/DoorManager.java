/*
 * Keeps one entry per door in the private "doors" preferences; each value written here is Base64
 * text of a random 16-byte IV followed by AES/CBC ciphertext. The AES key is the first 16 bytes of
 * the SHA-256 of the CryptoKey's string, so the same key string always gives the same AES key and
 * only the IV varies. reencrypt decrypts and re-encrypts every stored value between two keys;
 * clear removes all entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored door data, each entry encrypted under the device key (DeviceKeys). A new data version
 * re-encrypts it under the current key; App clears it when that fails.
 */
public class DoorManager {
    private static DoorManager instance;
    private final SharedPreferences store;

    private DoorManager(Context context) {
        // The application context is used so the singleton does not hold on to an activity.
        store = context.getApplicationContext().getSharedPreferences("doors", Context.MODE_PRIVATE);
    }

    public static synchronized DoorManager getInstance(Context context) {
        if (instance == null) {
            instance = new DoorManager(context);
        }
        return instance;
    }

    /**
     * Decrypts every entry with the old key and stores it encrypted with the new one; nothing is
     * written unless all entries decrypt.
     */
    public void reencrypt(DeviceKeys.CryptoKey oldKey, DeviceKeys.CryptoKey newKey) throws GeneralSecurityException {
        SharedPreferences.Editor editor = store.edit();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            // Non-String values are turned into text with String.valueOf before being decrypted.
            editor.putString(entry.getKey(), encrypt(newKey, decrypt(oldKey, String.valueOf(entry.getValue()))));
        }
        editor.commit();
    }

    public void clear() {
        store.edit().clear().commit();
    }

    private static Cipher cipher(DeviceKeys.CryptoKey key, int mode, byte[] iv) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getKey().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    static String encrypt(DeviceKeys.CryptoKey key, String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 bytes of
        // ciphertext, so 32 bytes with the IV and 44 Base64 characters.
        byte[] data = cipher(key, Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + data.length);
        System.arraycopy(data, 0, out, iv.length, data.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    static String decrypt(DeviceKeys.CryptoKey key, String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        // The first 16 bytes are taken as the IV and the rest is decrypted, matching the layout
        // encrypt writes.
        byte[] plain = cipher(key, Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
