package deferred;

/** Stands in for Firebase's Deferred (a renamed library class the merged DispatchingCallback/MultiTypeCallback fragment uses; not served). */
public interface DeferredValue {
    interface Handler<T> {
        void onAvailable(Result result);
    }
}
