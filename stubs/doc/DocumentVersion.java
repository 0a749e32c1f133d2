package doc;

/** Stands in for the Firestore SnapshotVersion of a document the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class DocumentVersion implements Comparable<DocumentVersion> {
    public final long micros;

    public DocumentVersion(long micros) {
        this.micros = micros;
    }

    @Override
    public int compareTo(DocumentVersion other) {
        return Long.compare(micros, other.micros);
    }
}
