/*
 * Reads ACRA's enable flag and opens the shared preferences that ACRA settings live in, chosen by
 * the configured preferences name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AcraPreferences {
    private final Context context;
    private final org.acra.config.CoreConfiguration config;

    public AcraPreferences(Context paramContext, org.acra.config.CoreConfiguration paramf) {
        context = paramContext;
        config = paramf;
    }

    /**
     * "acra.enable" wins when present; otherwise the result is the opposite of "acra.disable",
     * which defaults to false, so with neither key set it is true. Any exception while reading,
     * such as a value stored with another type, leaves it true.
     */
    public static boolean isEnabled(SharedPreferences paramSharedPreferences) {
        boolean enabled = true;
        try {
            enabled = paramSharedPreferences.getBoolean("acra.enable", !paramSharedPreferences.getBoolean("acra.disable", false));
        } catch (Exception localException) {
        }
        return enabled;
    }

    /**
     * Throws IllegalStateException when this object was built with a null context.
     */
    public SharedPreferences getAcraSharedPreferences() {
        if (context == null)
            throw new IllegalStateException("Cannot call ACRA.getACRASharedPreferences() before ACRA.init().");
        // When config.sharedPreferencesName() returns an empty string, the default shared preferences are used.
        // Otherwise the file it names is opened in private mode.
        if (!"".equals(config.sharedPreferencesName()))
            return context.getSharedPreferences(config.sharedPreferencesName(), 0);
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
