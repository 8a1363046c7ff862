/*
 * A fake address book served as a content provider, backed by a static list of rows that tests
 * fill with add. query answers two kinds of uri from those rows: phone lookups, whose path starts
 * with /data/phones, filtered by the first selection argument as contact id, and contact lookups
 * matched on the uri's last path segment. insert, delete and update change nothing, so every
 * contact comes from add.
 */
package dk.telsazo.access;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book for tests: contacts with one number each, as the contacts app serves them. */
public class Contacts extends ContentProvider {
    /**
     * Each row is {id, display name, number}; static, so rows added by a test reach the provider
     * instance Robolectric creates.
     */
    static final List<String[]> ROWS = new ArrayList<>();

    /** Adds a contact and returns its uri, as the contacts app returns a saved contact. */
    static Uri add(String name, String number) {
        // The id is the list size after adding: the first contact gets "1", the second "2",
        // restarting at 1 once the list is cleared.
        ROWS.add(new String[]{String.valueOf(ROWS.size() + 1), name, number});
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ROWS.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean phones = uri.getPath().startsWith("/data/phones");
        // Without a projection each kind of query gets its default columns.
        String[] columns = projection != null ? projection
                : phones ? new String[]{"contact_id", "display_name", "data1"} : new String[]{"_id", "display_name"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] row : ROWS) {
            // A phone query without selection arguments returns every row; a contact query such as
            // .../contacts/2 returns only the row with id "2".
            boolean match = phones ? args == null || args[0].equals(row[0]) : uri.getLastPathSegment().equals(row[0]);
            if (match) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Any column other than display_name and data1 gets the id, so _id and
                    // contact_id both resolve to it.
                    values[i] = columns[i].equals("display_name") ? row[1] : columns[i].equals("data1") ? row[2] : row[0];
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
