/*
 * Room statement that sets run_attempt_count to 0 for the workspec row whose id is bound to the
 * single placeholder.
 */
package unnamed;

import android.arch.persistence.room.RoomDatabase;

class ResetRunAttemptQuery extends android.arch.persistence.room.i {
    ResetRunAttemptQuery(WorkSpecDao dao, RoomDatabase db) {
        super(db);
    }

    @Override
    public String b() {
        return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
    }
}
