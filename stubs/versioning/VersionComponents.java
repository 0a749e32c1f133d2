package versioning;

/** Stands in for firebase-common's LibraryVersionComponent (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class VersionComponents {
    public interface ContextExtractor {
        String extract(Object context);
    }
}
