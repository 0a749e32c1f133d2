package logging;

import android.util.Log;

/** Stands in for a library logger (renamed, not served): writes to the Android log under its tag. */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.w(tag, message);
    }
}
