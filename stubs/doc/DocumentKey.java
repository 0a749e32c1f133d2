package doc;

/** Stands in for the Firestore DocumentKey the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class DocumentKey {
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && ((DocumentKey) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
