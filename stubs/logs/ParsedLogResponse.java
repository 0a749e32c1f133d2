package logs;

/** Stands in for DataTransport's LogResponse (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class ParsedLogResponse {
    public long nextRequestWaitMillis;
}
