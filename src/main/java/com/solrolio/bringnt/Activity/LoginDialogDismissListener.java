/*
 * Click handler that only dismisses the given dialog. The LoginActivity argument is accepted but
 * not stored.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class LoginDialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public LoginDialogDismissListener(LoginActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
