/*
 * Click listener that dismisses the AlertDialog it was given; the MainActivity argument is
 * accepted but not kept.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissAlertListener implements View.OnClickListener {
    public final AlertDialog alertDialog;

    public DismissAlertListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        alertDialog.dismiss();
    }
}
