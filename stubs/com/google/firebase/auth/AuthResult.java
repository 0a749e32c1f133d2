// Stands in for com.google.firebase.auth.AuthResult (Firebase Authentication, not served).
package com.google.firebase.auth;

/**
 * Firebase's AuthResult is an interface; this stub makes it a class.
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
