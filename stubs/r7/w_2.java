package r7;

/** Stands in for Firestore's QueryPurpose (obf r7.w_2; not served). */
public enum w_2 {
    /**
     * Only LISTEN is defined; Firestore's QueryPurpose also has LIMBO_RESOLUTION and the
     * existence-filter purposes.
     */
    LISTEN
}
