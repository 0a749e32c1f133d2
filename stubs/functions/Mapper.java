package functions;

/** Stands in for a one-argument function (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface Mapper {
    Object apply(Object value);
}
