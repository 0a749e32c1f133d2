package app.sync;

/** Stands in for the Firestore TargetData the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class TargetChange {
    public int targetId;
    /** the target, the highest batch id and the time it was written, for the app.sync QueryStore */
    public query.QueryTarget target;
    public int batchId;
    public long timestamp;
}
