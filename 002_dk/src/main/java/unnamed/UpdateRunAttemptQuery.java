/*
 * Room shared statement that adds one to run_attempt_count for the workspec row whose id is bound
 * to its single parameter. Room compiles the query once and reuses it between acquire and release.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

class UpdateRunAttemptQuery extends SharedSQLiteStatement {

    UpdateRunAttemptQuery(WorkDatabase database, RoomDatabase workDatabase) {
        super(workDatabase);
    }


    @Override
    public String createQuery() {
        return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
    }

}
