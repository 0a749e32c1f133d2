package mutation;

import doc.DocumentKey;
import doc.MutableDocument;

/** Stands in for the Firestore Mutation the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class BatchEntry {
    public DocumentKey key;

    /** Applies the acknowledged write: the document takes the result's version and exists. */
    public void apply(MutableDocument document, MutationResult result) {
        // The document always counts as found and its data is left untouched, while in Firestore a
        // set replaces the data and a delete leaves no document.
        document.version = result.version;
        document.type = MutableDocument.Type.FOUND_DOCUMENT;
    }
}
