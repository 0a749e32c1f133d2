package auth;

/** Stands in for the Firestore MutationBatchResult the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class BatchCommit {
    public Object batch;
    public Object commitTime;
    public Object docVersions;
    public Object results;
    public Object commitVersion;
}
