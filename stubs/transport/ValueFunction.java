package transport;

/** Stands in for a one-argument function (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public interface ValueFunction {
    Object apply(Object value);
}
