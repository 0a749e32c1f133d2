package app.res;

import android.graphics.Typeface;

/** Stands in for androidx.core's ResourcesCompat font callback holder (renamed, not served in this shape). */
public final class FontResources {
    public interface TypefaceCallback {
        void onTypefaceRetrieved(Typeface typeface);

        void onTypefaceRequestFailed(int reason);
    }
}
