package r7;

/** Stands in for Firestore's LruGarbageCollector constants (obf r7.g0_2; not served). */
public final class g0_2 {
    public static final int m = -1;
}
