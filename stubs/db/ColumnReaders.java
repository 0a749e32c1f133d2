package db;

import android.database.Cursor;

/** Stands in for the Firestore SQLite column reader the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public enum ColumnReaders {
    LONG;

    /** Reads the first column of the current row as a Long. */
    public Object read(Cursor cursor) {
        return cursor.getLong(0);
    }
}
