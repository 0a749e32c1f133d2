package app.sync;

/** Stands in for Firestore's local store interface the app.sync fragment names ReadResult (renamed; Firestore is not served). */
public interface ReadResult {
}
