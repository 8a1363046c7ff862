package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Resets what an older data version left behind once its data is migrated.
 */
public class DataResetter {
    private static DataResetter instance;

    public static synchronized DataResetter getInstance(Context context) {
        if (instance == null) {
            instance = new DataResetter();
        }
        return instance;
    }

    /**
     * From version 0: the door data is now under the version 1 key, so the version 0 key file
     * (DeviceKeys) goes.
     */
    public void reset(int oldVersion, Context context) {
        if (oldVersion < 1) {
            new File(context.getFilesDir(), "device_unique_uuid").delete();
        }
    }
}
