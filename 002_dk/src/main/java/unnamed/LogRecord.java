/*
 * Holds one customer log entry and converts it to and from database rows whose KEY_LOG column is
 * encrypted. fromCursor takes the key from DeviceKeys, and fromCursorWithKey tries three
 * decryption algorithms in turn; toContentValues encrypts with the key it is given. A record whose
 * text could not be decrypted carries null text.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import dk.telsazo.library.util.StringCrypto;

public class LogRecord
        implements StorableRecord {
    private static final String TAG = "cj";
    /**
     * Stays 0 for records built with the two-argument constructor, meaning not yet stored.
     */
    private long id;
    private final long customerId;
    private final String logText;

    public LogRecord(long paramLong1, long paramLong2, String paramString) {
        id = paramLong1;
        customerId = paramLong2;
        logText = paramString;
    }

    public static LogRecord fromCursor(Cursor paramCursor, Context paramContext) {
        return fromCursorWithKey(paramCursor, DeviceKeys.getInstance(paramContext));
    }

    public String getLogText() {
        return logText;
    }

    /**
     * Reads _id, KEY_CUSTOMER_ID and KEY_LOG from the cursor's current row, so the caller must
     * position the cursor first.
     */
    public static LogRecord fromCursorWithKey(Cursor paramCursor, DeviceKeys.CryptoKey paramCryptoKey) {
        String str1 = paramCryptoKey.getKey();
        long l1 = paramCursor.getLong(paramCursor.getColumnIndex("_id"));
        long l2 = paramCursor.getLong(paramCursor.getColumnIndex("KEY_CUSTOMER_ID"));
        String str2 = paramCursor.getString(paramCursor.getColumnIndex("KEY_LOG"));
        String str3 = null;
        // Try each supported algorithm until one decrypts the record.
        try {
            str3 = StringCrypto.decrypt(str1, str2, StringCrypto.EncryptionAlgorithm.AKEP);
        } catch (Exception localException1) {
            String str5 = TAG;
        }
        // Null here means the AKEP attempt threw or gave no text; NEW is tried next, then
        // DEPRECATED.
        if (str3 == null) {
            try {
                str3 = StringCrypto.decrypt(str1, str2, StringCrypto.EncryptionAlgorithm.NEW);
            } catch (Exception localException2) {
                String str4 = TAG;
            }
        }
        if (str3 == null) {
            try {
                // Only a failure of this last attempt is logged; if it fails too, the record keeps
                // null text.
                str3 = StringCrypto.decrypt(str1, str2, StringCrypto.EncryptionAlgorithm.DEPRECATED);
            } catch (Exception localException3) {
                String str3_2 = TAG;
                Log.e(str3_2, "Can't decrypt log record", localException3);
            }
        }
        return new LogRecord(l1, l2, str3);
    }

    /**
     * For new entries: id stays 0, so toContentValues leaves out _id and the database assigns one.
     */
    public LogRecord(long paramLong, String paramString) {
        customerId = paramLong;
        logText = paramString;
    }

    public long getId() {
        return id;
    }

    /**
     * _id is included only when positive, so stored records keep their id and new ones let the
     * database pick one.
     */
    public ContentValues toContentValues(String paramString) {
        if (paramString == null)
            throw new IllegalArgumentException("Crypto key must be defined");
        ContentValues localContentValues = new ContentValues();
        if (id > 0) {
            localContentValues.put("_id", Long.valueOf(id));
        }
        localContentValues.put("KEY_CUSTOMER_ID", Long.valueOf(customerId));
        // Encrypted with the key passed here; fromCursorWithKey can read it back only with a
        // matching key.
        String str = StringCrypto.encrypt(paramString, logText);
        localContentValues.put("KEY_LOG", str);
        return localContentValues;
    }
}
