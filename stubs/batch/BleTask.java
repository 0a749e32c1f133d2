package batch;

/** Stands in for Firestore's MutationBatch, which the app.sync fragment names BleTask (renamed; Firestore is not served). */
public class BleTask {
}
