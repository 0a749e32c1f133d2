package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Closes the given dialog and does nothing else.
 */
public class CarWashDismissListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public CarWashDismissListener2(CarWashActivity activity, AlertDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
