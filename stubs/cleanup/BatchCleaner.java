package cleanup;

import store.Store;

/** Stands in for the Firestore batch cleaner the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class BatchCleaner {
    public Store store = new Store();
}
