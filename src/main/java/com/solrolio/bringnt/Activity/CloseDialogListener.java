/*
 * Click listener that dismisses the Dialog passed in; the ProfileActivity argument is ignored and
 * only the dialog is kept.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(ProfileActivity profileActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
