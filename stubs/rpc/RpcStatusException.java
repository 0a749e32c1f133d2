package rpc;

/** Stands in for gRPC StatusException (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public class RpcStatusException extends Exception {
    public final RpcStatus status;

    public RpcStatusException(RpcStatus status) {
        // The message is the description alone, while gRPC's StatusException puts the code name in
        // front, as in UNAVAILABLE: description.
        super(status.description);
        this.status = status;
    }
}
