package app.sync;

/** Stands in for Firestore's reference delegate MemoryStorage is given (renamed; Firestore is not served). */
public class ReferenceDelegate {
}
