package app.sync;

import collections.DocumentKeySet;
import model.BleTask;
import model.SnapshotVersion;
import query.QueryTarget;

/** Stands in for Firestore's TargetCache (renamed; Firestore is not served): the targets listened to and the documents in each. */
public interface TargetCache {
    int getHighestBatchId();

    SnapshotVersion getSnapshotVersion();

    void setSnapshotVersion(SnapshotVersion snapshotVersion);

    void putEntry(TargetChange change);

    void onTargetsAdded(DocumentKeySet<BleTask> keys, int id);

    void onTargetsRemoved(DocumentKeySet<BleTask> keys, int id);

    DocumentKeySet<BleTask> getTargets(int id);

    TargetChange getEntry(QueryTarget target);

    void restoreEntry(TargetChange change);
}
