package maps;

import java.util.HashMap;

/** Stands in for the Firestore document version map the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class VersionMap extends HashMap<Object, Object> {
}
