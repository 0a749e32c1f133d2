package encoding;

/** Stands in for the data encoder interface (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface RequestEncoder {
}
