package app.sync;

/** Stands in for Firestore's database handle StorageFactory gives, named BleTask (renamed; Firestore is not served). */
public class BleTask {
}
