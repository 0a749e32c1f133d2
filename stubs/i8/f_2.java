package i8;

/** Stands in for firebase-common's LibraryVersionComponent (obf i8.f_2; not served). */
public final class f_2 {
    /** VersionExtractor (obf a_2): the version string read from a context. */
    public interface a_2 {
        String e(Object context);
    }
}
