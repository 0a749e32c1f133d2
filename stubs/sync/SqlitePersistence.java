package sync;

import android.database.sqlite.SQLiteDatabase;

/** Stands in for the Firestore SQLitePersistence the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class SqlitePersistence {
    public SQLiteDatabase db;
    public ReferenceDelegate referenceDelegate;
}
