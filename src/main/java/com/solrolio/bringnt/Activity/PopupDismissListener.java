/*
 * Dismisses the PopupWindow it was built with on any click; the kind passed in is kept on the
 * listener but does not change what a click does.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the car-list popup when its background is tapped (kind 0: MainActivity, 1: OfflineMainActivity).
 */
public final class PopupDismissListener implements View.OnClickListener {
    public final PopupWindow popupWindow;
    public final int kind;

    public PopupDismissListener(PopupWindow popupWindow, int kind) {
        this.popupWindow = popupWindow;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
