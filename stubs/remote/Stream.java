package remote;

/** Stands in for a Firestore remote stream (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface Stream {
    interface Listener {
    }
}
