package persistence;

/** Stands in for an event store source (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Source {
}
