/*
 * Click listener that closes the Dialog it was built with; the ProfileActivity argument is
 * accepted but not stored, so the dialog is the listener's only state.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(ProfileActivity profileActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
