package store;

import java.util.HashSet;
import java.util.Set;

/** Stands in for the Firestore reference store the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class Store {
    public interface Listener {
        Object deleteBatch();
    }

    public final Set<Object> held = new HashSet<>();

    public void releaseAll(Iterable ids) {
        for (Object id : ids) {
            held.remove(id);
        }
    }
}
