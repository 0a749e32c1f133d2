package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Only dismisses the given alert. The MainActivity argument is not stored.
 */
public class DismissAlertListener implements View.OnClickListener {
    public final b_2 alertDialog;

    public DismissAlertListener(MainActivity mainActivity, b_2 alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
