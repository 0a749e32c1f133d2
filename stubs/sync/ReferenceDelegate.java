package sync;

/** Stands in for the Firestore SQLiteLruReferenceDelegate the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class ReferenceDelegate {
    public long currentSequenceNumber;
    public SqlitePersistence persistence;

    /** Drops document rows whose target no longer exists (target 0 holds the orphans). */
    public void removeOrphans() {
        persistence.db.execSQL("DELETE FROM target_documents WHERE target_id != 0 AND target_id NOT IN (SELECT target_id FROM targets)");
    }
}
