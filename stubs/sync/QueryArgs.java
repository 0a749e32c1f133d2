package sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/** Stands in for the Firestore query argument binder the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class QueryArgs implements SQLiteDatabase.CursorFactory {
    public final Object[] args;

    public QueryArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Numbers bind as longs, null as text; Firestore binds null, doubles and blobs by
            // type.
            if (arg instanceof Number) {
                query.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                query.bindString(i + 1, String.valueOf(arg));
            }
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
