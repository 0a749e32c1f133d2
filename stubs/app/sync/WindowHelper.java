package app.sync;

/** Stands in for Firestore's memory persistence that owns a QueryStore (renamed; Firestore is not served): holds its reference delegate. */
public class WindowHelper {
    public SyncCallbacks syncCallbacks;
}
