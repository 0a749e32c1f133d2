package local;

/** Stands in for a typed blob decoder (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public interface Decoder {
    Object decode(int type, byte[] data);
}
