package model;

/** Stands in for Firestore's SnapshotVersion (renamed; Firestore is not served); NONE is the version before any snapshot. */
public class SnapshotVersion {
    /**
     * Equality is identity here, while Firestore's SnapshotVersion compares its timestamp, which
     * is zero for NONE.
     */
    public static final SnapshotVersion NONE = new SnapshotVersion();
}
