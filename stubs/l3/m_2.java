package l3;

import android.database.Cursor;

/** Stands in for DataTransport's SQLiteEventStore (obf l3.m_2, merged into CallbackDispatcher; not served). */
public final class m_2 {
    /** The Encoding the event store writes with. */
    public static final d3.b_2 t = new d3.b_2("proto");

    /** A function over a database row source (obf b_2). */
    public interface b_2<T, U> {
        U a(T value);
    }

    /** tryWithCursor: applies the function to the cursor and closes it. */
    public static <T> T o(Cursor cursor, b_2<Cursor, T> function) {
        try {
            return function.a(cursor);
        } finally {
            cursor.close();
        }
    }
}
