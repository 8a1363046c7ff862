/*
 * Loads fonts from the fonts asset folder and keeps each one by its path in a process-wide map, so
 * a given font is created only once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceCache {
    private static final SimpleArrayMap<String,Typeface> CACHE = new SimpleArrayMap<String,Typeface>();

    public static Typeface loadTypeface(final Context context, final String path) {
        synchronized (CACHE) {
            // Lookup, creation and insertion all happen under one lock, so two threads cannot both
            // create the same typeface. A failed load returns null and caches nothing, so the next
            // call tries again.
            if (!CACHE.containsKey(path)) {
                try {
                    Typeface t =
                            Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", path));
                    CACHE.put(path, t);
                    return t;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return CACHE.get(path);
        }
    }

}
