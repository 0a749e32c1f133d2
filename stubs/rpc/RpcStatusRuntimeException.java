package rpc;

/** Stands in for gRPC StatusRuntimeException (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public class RpcStatusRuntimeException extends RuntimeException {
    public final RpcStatus status;

    public RpcStatusRuntimeException(RpcStatus status) {
        // The message is the description alone, while gRPC's StatusRuntimeException puts the code
        // name in front, as in UNAVAILABLE: description.
        super(status.description);
        this.status = status;
    }
}
