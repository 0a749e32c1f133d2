package sentinel;

import batch.Batch;

/** Stands in for the Firestore empty applier the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class Sentinel {
    public static final Batch.Applier<Object> EMPTY_APPLIER = changes -> { };
}
