package runtime;

/** Stands in for a DataTransport destination (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Destination {
}
