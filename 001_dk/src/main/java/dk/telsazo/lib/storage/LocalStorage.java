package dk.telsazo.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Values kept across restarts, stored as JSON in the library's own preferences file.
 */
@Singleton
public class LocalStorage {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    @Inject
    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences("dk.telsazo.lib", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * The stored value, or null when none is stored.
     */
    public <T> T get(String key, Type type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
