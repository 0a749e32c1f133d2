package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

public class DialogDismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * The activity argument is not stored, and clicks only dismiss the dialog.
     */
    public DialogDismissClickListener2(ProfileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
