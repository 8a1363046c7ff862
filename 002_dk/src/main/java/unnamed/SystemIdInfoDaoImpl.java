/*
 * Stores, removes and looks up SystemIdInfo rows keyed by work_spec_id through a RoomDatabase.
 * insert and delete each wrap their statement between database.b and database.d, calling
 * database.i only after the statement succeeds. The finally blocks make database.d run even when
 * the statement throws.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;
import android.database.Cursor;

public class SystemIdInfoDaoImpl implements SystemIdInfoDao {
    private final RoomDatabase database;
    private final android.arch.persistence.room.i deleteAdapter;
    private final android.arch.persistence.room.b insertAdapter;

    public SystemIdInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new SystemIdInfoInsertAdapter(this, database);
        deleteAdapter = new SystemIdInfoDeleteAdapter(this, database);
    }

    public void insert(SystemIdInfo systemIdInfo) {
        database.b();
        try {
            insertAdapter.a(systemIdInfo);
            database.i();
        } finally {
            database.d();
        }
    }

    public void delete(String str) {
        // The statement from deleteAdapter.a is handed back to deleteAdapter.a in the finally
        // block, after database.d.
        SqliteStatement statement = deleteAdapter.a();
        database.b();
        try {
            // A null id is bound as SQL NULL, which equality in a WHERE clause never matches.
            if (str == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, str);
            }
            statement.execute();
            database.i();
        } finally {
            database.d();
            deleteAdapter.a(statement);
        }
    }

    public SystemIdInfo getSystemIdInfo(String str) {
        SystemIdInfo systemIdInfo;
        // The 1 matches the single ? placeholder, which is filled by one of the two query.a calls
        // below.
        android.arch.persistence.room.h query = android.arch.persistence.room.h.a("SELECT * FROM SystemIdInfo WHERE work_spec_id=?", 1);
        if (str == null) {
            query.a(1);
        } else {
            query.a(1, str);
        }
        Cursor cursor = database.a(query);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("work_spec_id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("system_id");
            // Only the first row is read, and no row gives null. getColumnIndexOrThrow fails if
            // either column is missing from the result.
            if (cursor.moveToFirst()) {
                systemIdInfo = new SystemIdInfo(cursor.getString(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow2));
            } else {
                systemIdInfo = null;
            }
            return systemIdInfo;
        } finally {
            // The cursor is closed and query.b called on every path, including after an exception.
            cursor.close();
            query.b();
        }
    }
}
