/*
 * Closes the AlertDialog it was built with; the VehiclerSelectionActivity argument is accepted but
 * not kept.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class VehicleDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public VehicleDialogDismissListener(VehiclerSelectionActivity vehiclerSelectionActivity, AlertDialog dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
