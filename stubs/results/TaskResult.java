package results;

/** Stands in for the Firestore task result the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class TaskResult {
}
