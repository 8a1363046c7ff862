/*
 * Adds statement execution to the program binder by forwarding to the same SQLiteStatement.
 * executeUpdateDelete returns the number of affected rows; executeInsert returns the new row id,
 * or -1 on failure.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

class SqliteStatementBinder extends SqliteProgramBinder implements SqliteStatement {

    private final SQLiteStatement statement;


    SqliteStatementBinder(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }


    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }


    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

}
