package query;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the Firestore Transaction the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class Transaction {
    public final Map<Object, Object> results = new HashMap<>();

    /** Returns what this transaction holds for the key. */
    public Object executeQuery(Query query, Object key) {
        return results.get(key);
    }
}
