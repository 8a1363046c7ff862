/*
 * Binds a SystemIdInfo's work spec id and system id, in column order, to the two placeholders of
 * an INSERT OR REPLACE on the SystemIdInfo table.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;

class SystemIdInfoInsertAdapter extends android.arch.persistence.room.b {
    SystemIdInfoInsertAdapter(SystemIdInfoDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void a(SqliteStatement statement, Object entity) {
        SystemIdInfo info = (SystemIdInfo) entity;
        String id = info.workSpecId;
        // SQLite placeholders count from 1, and a null id is bound as SQL NULL.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        statement.bindLong(2, info.systemId);
    }

    @Override
    public String b() {
        return "INSERT OR REPLACE INTO `SystemIdInfo`(`work_spec_id`,`system_id`) VALUES (?,?)";
    }
}
