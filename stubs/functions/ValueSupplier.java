package functions;

/** Stands in for a supplier (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface ValueSupplier {
    Object get();
}
