package persistence;

/** Stands in for a persisted counter (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface Counter {
    Object load();
}
