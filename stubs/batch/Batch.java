package batch;

/** Stands in for the Firestore batch applier holder the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class Batch {
    public interface Applier<T> {
        void applyChanges(BatchChanges changes);
    }
}
