/*
 * Click listener that dismisses the AlertDialog passed to its constructor; the SignupWebView
 * argument is accepted but not stored.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CloseAlertListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseAlertListener(SignupWebView signupWebView, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
