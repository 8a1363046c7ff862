/*
 * Binds a StringPair2 into Room's insert for the Dependency table: first fills work_spec_id and
 * second fills prerequisite_id, each as SQL NULL when null. INSERT OR IGNORE makes SQLite skip,
 * without an error, a row that would break a constraint such as a duplicate key.
 */
package unnamed;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

class DependencyInsertAdapter
        extends EntityInsertionAdapter {
    DependencyInsertAdapter(DependencyStore paramWorkDatabase, RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    public void bind(SqliteStatement paramSupportSQLiteStatement, Object paramObject) {
        StringPair2 localStringPair2 = (StringPair2) paramObject;
        String first = localStringPair2.first;
        if (first == null) {
            paramSupportSQLiteStatement.bindNull(1);
        } else {
            paramSupportSQLiteStatement.bindString(1, first);
        }
        String second = localStringPair2.second;
        if (second == null) {
            paramSupportSQLiteStatement.bindNull(2);
        } else {
            paramSupportSQLiteStatement.bindString(2, second);
        }
    }

    public String createQuery() {
        return "INSERT OR IGNORE INTO `Dependency`(`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
    }
}
