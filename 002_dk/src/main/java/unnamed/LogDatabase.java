package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The door-log store: ServerLogger inserts LogRecord rows, SendLogsWorker reads them per user in
 * batches and deletes what it sent. The log text of each row is encrypted with the device key.
 */
public class LogDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "logs";
    private static LogDatabase instance;
    private final Context context;

    private LogDatabase(Context context) {
        super(context, "logs.db", null, 1);
        this.context = context;
    }

    public static synchronized LogDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LogDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " KEY_CUSTOMER_ID INTEGER NOT NULL, KEY_LOG TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insert(LogRecord record) {
        return getWritableDatabase().insert(TABLE, null,
                record.toContentValues(DeviceKeys.getInstance(context).getKey()));
    }

    /**
     * The oldest rows of the given user, at most limit of them, decrypted.
     */
    public synchronized List<LogRecord> getLogs(long userId, int limit) {
        List<LogRecord> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, "KEY_CUSTOMER_ID = ?",
                new String[]{String.valueOf(userId)}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                records.add(LogRecord.fromCursor(cursor, context));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public synchronized void deleteLogs(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : ids) {
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
    }
}
