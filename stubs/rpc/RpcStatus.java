package rpc;

/** Stands in for gRPC Status (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public class RpcStatus {
    public final int code;
    public final String description;

    public RpcStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
