package com.solrolio.bringnt.Activity;

import android.view.View;

/**
 * Closes the given dialog on click and does nothing else.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.b_2 dialog;

    public DismissDialogClickListener(SplashActivity activity, androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
