/*
 * Room shared statement that sets period_start_time on one workspec row. The first bound parameter
 * is the new start time and the second is the row id.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class UpdateWorkspecPeriodQuery extends SharedSQLiteStatement {

    UpdateWorkspecPeriodQuery(WorkDatabase database, RoomDatabase workDatabase) {
        super(workDatabase);
    }


    @Override
    public String createQuery() {
        return "UPDATE workspec SET period_start_time=? WHERE id=?";
    }

}
