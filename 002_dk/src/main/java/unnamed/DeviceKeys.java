/*
 * Supplies a per-installation key string through CryptoKey. Version 1, which getInstance also
 * uses, keeps a random UUID in shared preferences and caches the provider in one static field.
 * Version 0 reads or creates a UUID in a private file on every request and adds the telephony
 * device ID when one exists. Both providers append the Settings.Secure.ANDROID_ID constant, and
 * any other version throws IllegalArgumentException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceKeys {
    public interface CryptoKey {
        String getKey();
    }

    /**
     * Created lazily and shared by getInstance and by version 1, so only the Context from the
     * first call is used.
     */
    private static PreferencesKeyProvider instance;

    public static CryptoKey getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesKeyProvider(context);

        }
        return instance;
    }

    public static CryptoKey getVersionedInstance(int version, Context context) {
        switch (version) {
            case 0:
                // Version 0 is not cached: each call builds a new provider and rereads the file.
                return new FileKeyProvider(context);
            case 1:
                if (instance == null)  {
                    instance = new PreferencesKeyProvider(context);
                }
                return instance;
            default:
                throw new IllegalArgumentException(String.format("version %d of CryptoKey is not supported", version));
        }
    }


    private static class PreferencesKeyProvider implements CryptoKey {
        private String key;
        PreferencesKeyProvider(Context context) {
            final String deviceUniqueUuid = "device_unique_uuid";
            // The preferences file and the key inside it both use the name device_unique_uuid;
            // mode 0 is MODE_PRIVATE.
            SharedPreferences preferences = context.getSharedPreferences(deviceUniqueUuid, 0);
            String key = preferences.getString(deviceUniqueUuid, null);
            // On first use a UUID is generated and stored, so later providers return the same key;
            // apply() writes it asynchronously.
            if (key == null) {
                key = UUID.randomUUID().toString();
                preferences.edit().putString(deviceUniqueUuid, key).apply();
            }
            this.key = key + Settings.Secure.ANDROID_ID;
        }
        @Override
        public String getKey() {
            return this.key;
        }
    }

    private static class FileKeyProvider implements CryptoKey {
        private String key;

        FileKeyProvider(Context context) {
            key = null;
            File file = new File(context.getFilesDir(), "device_unique_uuid");

            try {
                // The file is written only when it is missing, which keeps the UUID stable across
                // runs.
                if (!file.exists()) {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(UUID.randomUUID().toString().getBytes());
                    outputStream.close();
                }

                RandomAccessFile f = new RandomAccessFile(file, "r");

                // The buffer is sized to the file length so the whole stored UUID text is read.
                byte[] byteArr = new byte[(int) f.length()];

                f.readFully(byteArr);
                f.close();

                key = new String(byteArr);
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null device ID is skipped, leaving only the UUID and the ANDROID_ID constant
                // in the key.
                String deviceId = telephonyManager.getDeviceId();
                if (deviceId != null) {
                    key += deviceId;
                }
                key += Settings.Secure.ANDROID_ID;
            } catch (Exception e) {

                // Any failure, such as an I/O error or a SecurityException from getDeviceId, is
                // rethrown unchecked, so the constructor never finishes with a partial key.
                throw new RuntimeException(e.getMessage(), e);
            }
        }

        @Override
        public String getKey() {
            return key;
        }
    }

}
