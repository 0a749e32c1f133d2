/*
 * Click listener that only dismisses the given dialog. The SplashActivity argument is accepted but
 * not kept.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissDialogClickListener(SplashActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
