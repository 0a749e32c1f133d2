package app.typeface;

import app.font.FontLoadTarget;
import app.res.FontResources;

/** Stands in for androidx.core's TypefaceCompat (renamed, not served in this shape): its adapter holds the caller's callback. */
public final class TypefaceLoader {
    public static class CallbackAdapter implements FontLoadTarget {
        public final FontResources.TypefaceCallback callback;

        public CallbackAdapter(FontResources.TypefaceCallback callback) {
            this.callback = callback;
        }
    }
}
