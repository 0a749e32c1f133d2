package remote;

/** Stands in for gRPC call options (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Options {
    public static class Builder {
    }
}
