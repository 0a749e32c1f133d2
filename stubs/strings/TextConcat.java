package strings;

/** Stands in for the Firestore string outline the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class TextConcat {
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
