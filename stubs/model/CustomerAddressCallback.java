package model;

/** Stands in for Firestore's MutableDocument, which the app.sync fragment names CustomerAddressCallback (renamed; Firestore is not served). */
public class CustomerAddressCallback {
}
