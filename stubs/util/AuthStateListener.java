package util;

/** Stands in for the Firestore completion callback the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public interface AuthStateListener {
    void onComplete(Exception error);
}
