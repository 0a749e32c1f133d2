package bridge;

/** Stands in for the selector a Holder is given (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface SelectorBridge {
    void init(String token);
}
