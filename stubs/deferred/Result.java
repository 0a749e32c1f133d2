package deferred;

/** Stands in for Firebase's Provider (a renamed library class the merged DispatchingCallback/MultiTypeCallback fragment uses; not served). */
public interface Result {
    Object get();
}
