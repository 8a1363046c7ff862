package unnamed;

import android.content.ContentValues;

/**
 * A row of an encrypted store: its id and the values it writes, encrypted with the given key.
 */
public interface StorableRecord {
    long getId();

    ContentValues toContentValues(String key);
}
