package batch;

/** Stands in for the Firestore document change set the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class BatchChanges {
}
