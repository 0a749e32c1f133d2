package firestoreutil;

/** Stands in for play-services OnFailureListener (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public interface FailureListener {
    void onFailure(Exception e);
}
