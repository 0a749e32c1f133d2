package encoding;

/** Stands in for the data encoder's EncodingException (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class EncodingFailedException extends Exception {
    public EncodingFailedException(String message) {
        super(message);
    }
}
