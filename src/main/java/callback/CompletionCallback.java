/*
 * Neither method carries data; the callback only tells which way the fetch ended.
 */
package callback;

/** Outcome of CustomerDeviceViewModel's device info fetch. */
public interface CompletionCallback {
    void onComplete();

    void onError();
}
