/*
 * Single-method contract that produces a value of type V on demand.
 */
package app.geometry;

public interface ValueSupplier<V> {
    V get();
}
