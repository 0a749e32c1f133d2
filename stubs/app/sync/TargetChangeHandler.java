package app.sync;

import android.util.SparseArray;

import java.util.HashMap;

import doc.DocumentKey;
import doc.DocumentVersion;
import doc.MutableDocument;
import sync.LocalStore;
import sync.ViewChangeBuilder;

/** Stands in for the Firestore LocalStore write-acknowledgement holder the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public class TargetChangeHandler {
    public static final int MAX_ROUNDS = 10;

    public static class DocumentCache {
        public final HashMap<DocumentKey, MutableDocument> documents = new HashMap<>();

        public MutableDocument get(DocumentKey key) {
            MutableDocument document = documents.get(key);
            if (document == null) {
                document = new MutableDocument();
                document.key = key;
                document.version = new DocumentVersion(0);
            }
            return document;
        }

        /**
         * The stub ignores readTime, while Firestore's remote document cache records it on the
         * stored document.
         */
        public void add(MutableDocument document, DocumentVersion readTime) {
            documents.put(document.key, document);
        }
    }

    public SparseArray<TargetChange> targetChanges = new SparseArray<>();
    public LocalStore localStore;
    public DocumentCache remoteDocumentCache = new DocumentCache();
    public ViewChangeBuilder viewChangeBuilder = new ViewChangeBuilder();
}
