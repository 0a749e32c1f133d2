package storage;

/** Stands in for DataTransport's SynchronizationException (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public class StorageException extends RuntimeException {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
