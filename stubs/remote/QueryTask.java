package remote;

/** Stands in for the Firestore query task the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class QueryTask {
    public Object key;
}
