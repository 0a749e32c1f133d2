package com.solrolio.bringnt.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class DialogHelper {
    /**
     * Sets the window background before showing the dialog; color 0 makes it transparent.
     */
    public static void showColoredDialog(int color, Window window, androidx.appcompat.app.AlertDialog dialog) {
        ColorDrawable transparentBg = new ColorDrawable(color);
        window.setBackgroundDrawable(transparentBg);
        dialog.show();
    }
}
