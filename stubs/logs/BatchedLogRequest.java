package logs;

/** Stands in for DataTransport's BatchedLogRequest (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class BatchedLogRequest {
}
