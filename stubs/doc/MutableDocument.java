package doc;

/** Stands in for the Firestore MutableDocument the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class MutableDocument {
    public enum Type { INVALID, FOUND_DOCUMENT, NO_DOCUMENT }

    public DocumentKey key;
    public DocumentVersion version;
    public Type type = Type.INVALID;
}
