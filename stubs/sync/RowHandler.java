package sync;

import android.database.Cursor;

/** Stands in for the Firestore row consumers of the LRU pass the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class RowHandler {
    public final Object owner;
    public final Object sink;

    public RowHandler(ReferenceDelegate delegate, CollectorAdapter adapter) {
        this.owner = delegate;
        this.sink = adapter;
    }

    public RowHandler(LocalStore store, int[] removed) {
        this.owner = store;
        this.sink = removed;
    }

    /** Feeds a target's sequence number to the collector, or removes an orphaned document row. */
    public void accept(Cursor cursor) {
        if (sink instanceof CollectorAdapter) {
            if (cursor.getType(0) == Cursor.FIELD_TYPE_INTEGER) {
                ((CollectorAdapter) sink).collector.add(cursor.getLong(0));
            }
            return;
        }
        ((LocalStore) owner).persistence.db.execSQL("DELETE FROM target_documents WHERE path = ?", new Object[]{cursor.getString(0)});
        ((int[]) sink)[0]++;
    }
}
