/*
 * Runs two one-time conversions of legacy settings in fixed order, each guarded by its own boolean
 * flag in the given preferences. A conversion runs only while its flag is false, and the flag is
 * set only after convert returns. If a conversion throws, the flag stays false and the conversion
 * runs again on the next migrate call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class LegacyConfigMigrator {

    private final Context context;
    private final SharedPreferences prefs;

    public LegacyConfigMigrator(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public void migrate() {
        if (!prefs.getBoolean("acra.legacyAlreadyConvertedTo4.8.0", false)) {
            new LegacyVersionConverter(this.context).convert();
            prefs.edit().putBoolean("acra.legacyAlreadyConvertedTo4.8.0", true).apply();
        }
        if (!prefs.getBoolean("acra.legacyAlreadyConvertedToJson", false)) {
            new LegacyJsonConverter(this.context).convert();
            prefs.edit().putBoolean("acra.legacyAlreadyConvertedToJson", true).apply();
        }
    }

}
