/*
 * Hands a font-load failure status to the target's typeface callback when run. The target must be
 * a TypefaceLoader.CallbackAdapter, or the cast throws, and a null callback drops the status.
 */
package app.font;

import app.res.FontResources;
import app.typeface.TypefaceLoader;

public class FailureResultRunnable implements Runnable {
    public final FontLoadTarget target;
    public final int status;

    public FailureResultRunnable(FontLoaderBase caller, FontLoadTarget target, int status) {
        this.target = target;
        this.status = status;
    }

    @Override
    public void run() {
        final FontLoadTarget control = this.target;
        final int status = this.status;
        final FontResources.TypefaceCallback callback = ((TypefaceLoader.CallbackAdapter) control).callback;
        if (callback != null) {
            callback.onTypefaceRequestFailed(status);
        }
    }
}
