/*
 * Closes the AlertDialog it was built with; the CarWashActivity passed to the constructor is not
 * stored or used.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CarWashDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CarWashDismissListener(CarWashActivity cwa, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
