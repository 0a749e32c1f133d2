package sync;

import android.database.Cursor;
import android.util.SparseArray;

/** Stands in for the Firestore target remover of the LRU pass the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class TargetCounter {
    public final ReferenceDelegate delegate;
    public final SparseArray targets;
    public final int[] removed;

    public TargetCounter(ReferenceDelegate delegate, SparseArray targets, int[] removed) {
        this.delegate = delegate;
        this.targets = targets;
        this.removed = removed;
    }

    /** Removes the target of this row unless it is still listened to. */
    public void accept(Cursor cursor) {
        int targetId = cursor.getInt(0);
        if (targets.get(targetId) == null) {
            delegate.persistence.db.execSQL("DELETE FROM targets WHERE target_id = ?", new Object[]{targetId});
            removed[0]++;
        }
    }
}
