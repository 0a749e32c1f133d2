package sync;

/** Stands in for the Firestore LRU delegate the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public interface PersistenceDelegate {
}
