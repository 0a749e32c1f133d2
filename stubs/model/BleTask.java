package model;

/** Stands in for Firestore's DocumentKey, which the app.sync fragment names BleTask (renamed; Firestore is not served). */
public class BleTask {
}
