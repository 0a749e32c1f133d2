package mutation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import doc.DocumentKey;

/** Stands in for the Firestore MutationBatch the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class MutationBatch {
    public List<BatchEntry> mutations = new ArrayList<>();

    public Set<DocumentKey> keys() {
        Set<DocumentKey> keys = new HashSet<>();
        for (BatchEntry entry : mutations) {
            keys.add(entry.key);
        }
        return keys;
    }
}
