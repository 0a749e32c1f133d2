package collections;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stands in for Firestore's document key set (renamed; Firestore is not served). */
public class DocumentKeySet<E> implements Iterable<E> {
    public final Set<E> keys = new LinkedHashSet<>();

    @Override
    public Iterator<E> iterator() {
        return keys.iterator();
    }
}
