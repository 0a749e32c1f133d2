package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

/**
 * Only closes the dialog. The activity argument is not stored.
 */
public class DismissDialogClickListener3 implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogClickListener3(ProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
