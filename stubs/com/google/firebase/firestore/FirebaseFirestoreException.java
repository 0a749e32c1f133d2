// Stands in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore client, not served).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Firestore's Code enum has more values than these, such as DEADLINE_EXCEEDED, ALREADY_EXISTS,
     * INTERNAL and UNIMPLEMENTED.
     */
    public enum Code {OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, NOT_FOUND, PERMISSION_DENIED, UNAVAILABLE, UNAUTHENTICATED}

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
