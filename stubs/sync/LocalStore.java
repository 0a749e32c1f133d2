package sync;

import mutation.MutationBatch;
import versions.SnapshotVersion;

/** Stands in for the Firestore LocalStore the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class LocalStore implements PersistenceDelegate {
    public SqlitePersistence persistence;
    public final java.util.List<MutationBatch> pending = new java.util.ArrayList<>();
    public SnapshotVersion lastVersion;

    public void applyBatchResult(MutationBatch batch, SnapshotVersion version) {
        lastVersion = version;
    }

    public void releaseBatch(MutationBatch batch) {
        pending.remove(batch);
    }

    public void flushTransaction() {
    }
}
