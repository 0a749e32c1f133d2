/*
 * Supplies instances of T through a single no-argument method.
 */
package factory;

public interface Factory<T> {
    T newInstance();
}
