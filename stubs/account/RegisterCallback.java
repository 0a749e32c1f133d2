package account;

/** Stands in for Firestore's signed-in User, which the app.sync fragment names RegisterCallback (renamed; Firestore is not served). */
public class RegisterCallback {
}
