package unnamed;

import android.content.Context;

/**
 * The PreferenceStore under the name the login screen reads it by.
 */
public class AppPreferences extends PreferenceStore {

    AppPreferences(Context context) {
        super(context);
    }

    public static void init(Context context) {
        PreferenceStore.getInstance(context);
    }

    public static AppPreferences getInstance() {
        return (AppPreferences) PreferenceStore.getInstance();
    }
}
