package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import dk.telsazo.App;

/**
 * The app's stored settings (session token, previous user, last provider, latest version) in one
 * preferences file. AppPreferences is the same store.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "telsazo_preferences";
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The store, created from the application when nothing has created it yet.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null && App.getInstance() != null) {
            instance = new AppPreferences(App.getInstance());
        }
        return instance;
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public static PreferenceStore get(Context context) {
        return getInstance(context);
    }

    /** Null when the key is not stored. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
