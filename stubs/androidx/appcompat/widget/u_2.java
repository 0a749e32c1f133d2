/*
 * Keeps, per int id, an insertion-ordered set of keys: r adds keys, h removes them, and o copies
 * them out.
 */
package androidx.appcompat.widget;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import collections.DocumentKeySet;

/**
 * Stands in for Firestore's ReferenceSet (obf u_2, which R8 placed in this package; Firestore is not
 * served): which keys each target id refers to.
 */
public class u_2 {
    private final Map<Integer, Set<Object>> references;

    public u_2(int capacity) {
        references = new HashMap<>(capacity);
    }

    /** Adds the keys to the target's references. */
    public void r(DocumentKeySet<?> keys, int id) {
        Set<Object> set = references.get(id);
        if (set == null) {
            references.put(id, set = new LinkedHashSet<>());
        }
        set.addAll(keys.keys);
    }

    /** Removes the keys from the target's references. */
    public void h(DocumentKeySet<?> keys, int id) {
        Set<Object> set = references.get(id);
        if (set != null) {
            // A set left empty stays in the map, and removing under an unknown id does nothing.
            set.removeAll(keys.keys);
        }
    }

    /** The keys the target refers to. */
    public <E> DocumentKeySet<E> o(int id) {
        // Returns a new copy each time, so changing it leaves the stored set untouched.
        DocumentKeySet<E> keys = new DocumentKeySet<>();
        Set<Object> set = references.get(id);
        if (set != null) {
            for (Object key : set) {
                keys.keys.add((E) key);
            }
        }
        return keys;
    }
}
