/*
 * Closes the given dialog when tapped. The constructor accepts a ServiceDetilsActivity argument
 * but does not keep it.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ServiceDetailsDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ServiceDetailsDismissListener(ServiceDetilsActivity activity, AlertDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
