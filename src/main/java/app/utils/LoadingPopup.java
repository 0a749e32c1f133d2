/*
 * Keeps a single static PopupWindow. show always dismisses the previous window before building a
 * dimmed full-screen layout with a spinner and an optional message. dismiss is safe to call at any
 * time, even when nothing is shown.
 */
package app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The one loading indicator of the app: a full-screen, dimmed popup with a spinner and an optional message. */
public class LoadingPopup {
    /**
     * Static, so it holds the last window, and through it the context, until dismiss runs.
     */
    public static PopupWindow popupWindow;

    public static void show(Context context, String message, View root) {
        // Removes any earlier popup, so two never stack.
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Black with alpha 0x88, about half opaque, dims the screen behind the spinner.
        layout.setBackgroundColor(0x88000000);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        // Focusable is true, so the popup takes touches and key presses while it is shown.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // root must be attached to a window, because it supplies the window token.
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public static void dismiss() {
        if (popupWindow != null) {
            // Checks isShowing first and clears the field either way, so a later show starts
            // fresh.
            if (popupWindow.isShowing()) popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
