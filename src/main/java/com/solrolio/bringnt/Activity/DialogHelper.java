/*
 * Two small dialog helpers. One sets a window background to a solid color and shows the dialog.
 * The other makes a view's click run DialogDismissClickListener with the given dialog and index.
 */
package com.solrolio.bringnt.Activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public final class DialogHelper {
    public static void showColoredDialog(int color, Window window, androidx.appcompat.app.AlertDialog dialog) {
        ColorDrawable transparentBg = new ColorDrawable(color);
        window.setBackgroundDrawable(transparentBg);
        dialog.show();
    }

    public static void bindDialogClick(androidx.appcompat.app.AlertDialog dialog, int index, View view) {
        view.setOnClickListener(new DialogDismissClickListener(dialog, index));
    }
}
