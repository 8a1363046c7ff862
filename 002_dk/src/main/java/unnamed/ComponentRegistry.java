/*
 * Lazily builds one shared holder for the storage, preferences, database and cache managers on the
 * first getInstance call. It returns that same instance to every later caller, so a Context passed
 * after the first call is ignored.
 */
package unnamed;

import android.content.Context;

/**
 * Singleton which handles all components
 */
public class ComponentRegistry {

    private static ComponentRegistry instance;

    private PrefsManager prefs;
    private DatabaseManager database;
    private CacheManager cache;
    private StorageManager storage;

    private ComponentRegistry(Context context) {
        // Using the application context keeps the singleton from holding on to whatever
        // short-lived context the first caller passed.
        context = context.getApplicationContext();

        storage = new StorageManager(context);
        prefs = new PrefsManager(context);
        database = new DatabaseManager(context);
        cache = new CacheManager(context);
    }

    public static synchronized ComponentRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ComponentRegistry(context);
        }

        return instance;
    }

    public PrefsManager getPrefs() {
        return prefs;
    }

    public DatabaseManager getDatabase() {
        return database;
    }

    public CacheManager getCache() {
        return cache;
    }

    public StorageManager getStorage() {
        return storage;
    }
}
