package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Only dismisses the given alert. The SignupWebView argument is not stored.
 */
public class CloseAlertListener implements View.OnClickListener {
    public final b_2 dialog;

    public CloseAlertListener(SignupWebView signupWebView, b_2 alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
