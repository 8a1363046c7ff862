/*
 * Adapter that forwards each bind call and close to an Android SQLiteProgram, with one method per
 * SQLite value type. Parameter indices follow SQLite's rule and start at 1.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

class SqliteProgramBinder implements SqliteBinder {

    private final SQLiteProgram program;


    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }


    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }


    @Override
    public void close() {
        program.close();
    }


    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }


    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }


    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }


    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

}
