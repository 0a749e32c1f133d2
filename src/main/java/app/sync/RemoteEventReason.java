/*
 * Names three reasons: listening, an existence filter mismatch and limbo resolution.
 */
package app.sync;

public enum RemoteEventReason {
   LISTEN,
   EXISTENCE_FILTER_MISMATCH,
   LIMBO_RESOLUTION;
}
