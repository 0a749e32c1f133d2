package policy;

/** Stands in for Crashlytics' session retry settings (renamed, not served). */
public class RetryPolicy {
    public final int maxCustomExceptionEvents, maxCompleteSessionsCount, identifierMask;

    public RetryPolicy(int maxCustomExceptionEvents, int maxCompleteSessionsCount, int identifierMask) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
        this.identifierMask = identifierMask;
    }
}
