package local;

/** Stands in for Firestore's LocalStore constants (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class LocalStore {
    public static final int DEFAULT_VALUE = 0;
}
