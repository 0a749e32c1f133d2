package versions;

/** Stands in for the Firestore SnapshotVersion the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class SnapshotVersion {
}
