package local;

/** Stands in for a blob column decoder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface BlobReader {
    Object read(byte[] blob);
}
