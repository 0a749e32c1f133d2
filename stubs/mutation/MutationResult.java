package mutation;

import doc.DocumentVersion;

/** Stands in for the Firestore MutationResult the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class MutationResult {
    public DocumentVersion version;
}
