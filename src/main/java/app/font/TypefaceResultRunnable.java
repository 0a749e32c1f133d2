/*
 * Hands a loaded Typeface to the target's typeface callback when run. The target must be a
 * TypefaceLoader.CallbackAdapter, or the cast throws, and when its callback is null the result is
 * dropped without a call.
 */
package app.font;

import android.graphics.Typeface;

import app.res.FontResources;
import app.typeface.TypefaceLoader;

public class TypefaceResultRunnable implements Runnable {
    public final FontLoadTarget target;
    public final Typeface typeface;

    public TypefaceResultRunnable(FontLoaderBase caller, FontLoadTarget target, Typeface typeface) {
        this.target = target;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        final FontLoadTarget control = this.target;
        final Typeface result = this.typeface;
        final FontResources.TypefaceCallback callback = ((TypefaceLoader.CallbackAdapter) control).callback;
        if (callback != null) {
            callback.onTypefaceRetrieved(result);
        }
    }
}
