package logging;

import android.util.Log;

/** Stands in for DataTransport's Logging (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class TransportLog {
    /**
     * The tag is used bare and Log.isLoggable is never checked; DataTransport's Logging prefixes
     * the tag with TransportRuntime. and logs only when it is loggable.
     */
    public static void debug(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
