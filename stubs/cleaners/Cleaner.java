package cleaners;

/** Stands in for the Firestore Supplier the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public interface Cleaner {
    Object get();
}
