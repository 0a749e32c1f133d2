package model;

/** Stands in for Firestore's model Document (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Document {
    public boolean valid;

    public boolean isValid() {
        return valid;
    }
}
