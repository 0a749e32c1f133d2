package util;

import android.util.Log;

/** Stands in for the Firestore Logger the merged MultiTaskRunner fragment uses (renamed; Firestore is not served). */
public final class Logger {
    public static void log(int level, String tag, String message) {
        Log.println(level <= 1 ? Log.DEBUG : Log.WARN, tag, message);
    }
}
