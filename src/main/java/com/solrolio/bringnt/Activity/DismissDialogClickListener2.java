package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the given dialog on click and does nothing else.
 */
public class DismissDialogClickListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener2(CarWashActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
