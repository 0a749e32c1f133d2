package collections;

import java.util.TreeMap;

/** Stands in for Firestore's sorted document map (renamed; Firestore is not served). */
public class DocumentMap<K, V> extends TreeMap<K, V> {
}
