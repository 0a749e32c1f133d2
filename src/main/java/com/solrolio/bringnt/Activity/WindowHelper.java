/*
 * Fills the given window's background with a solid ColorDrawable of the given color int.
 */
package com.solrolio.bringnt.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class WindowHelper {

    public static void setWindowBackgroundColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
