package util;

/** Stands in for Firestore's transaction body, a Supplier (renamed; Firestore is not served). */
public interface Transaction<T> {
    T get();
}
