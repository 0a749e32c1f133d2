/*
 * Converts a fixed set of base sizes into whole pixel sizes for the current display. The
 * constructor multiplies each base size by the display density, or by 1.5 times the density on
 * layouts of at least size 4, and rounds the result.
 */
package app.gesture;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseArray;

public class DisplayDimens {
    /**
     * Shared by all instances and keyed by an int. It starts with room for two entries.
     */
    public static final SparseArray<DisplayDimens> cache = new SparseArray<>(2);
    public final int hairline;
    public final int iconSize;
    public final int innerPadding;
    public final int largeSize;
    public final int mediumSize;
    public final int minWidth;
    public final int padding;
    public final int smallMargin;
    public final int spacing;
    public final int strokeWidth;
    public final int tallSize;
    public final int touchTarget;
    public final int wideSize;

    public DisplayDimens(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        float f = displayMetrics.density;
        // Large screens get bigger touch dimensions.
        if (configuration.isLayoutSizeAtLeast(4)) {
            // At density 2.0 on such a layout, f becomes 3.0, so touchTarget is 144 px instead of
            // 96.
            f *= 1.5f;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for these positive values. At
        // density 1.5, 27 × 1.5 = 40.5, and 40.5 + 0.5 truncates to 41.
        this.smallMargin = (int) ((15.0f * f) + 0.5f);
        this.touchTarget = (int) ((48.0f * f) + 0.5f);
        this.iconSize = (int) ((27.0f * f) + 0.5f);
        this.padding = (int) ((8.0f * f) + 0.5f);
        // innerPadding uses the same formula as padding, so the two are always equal.
        int i = (int) ((f * 8.0f) + 0.5f);
        this.innerPadding = i;
        this.wideSize = (int) ((100.0f * f) + 0.5f);
        this.strokeWidth = (int) ((f * 2.0f) + 0.5f);
        this.hairline = (int) ((f * 1.0f) + 0.5f);
        this.mediumSize = (int) ((f * 150.0f) + 0.5f);
        this.tallSize = (int) ((f * 63.0f) + 0.5f);
        this.largeSize = (int) ((f * 250.0f) + 0.5f);
        this.spacing = (int) ((f * 4.0f) + 0.5f);
        this.minWidth = (int) ((f * 2.0f) + 0.5f);
    }
}
