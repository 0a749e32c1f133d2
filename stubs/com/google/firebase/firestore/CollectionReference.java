// Stands in for com.google.firebase.firestore.CollectionReference (Cloud Firestore client, not served).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path, id);
    }
}
