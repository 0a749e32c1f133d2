/*
 * Click handler that swaps one dialog for another: it closes the dialog it was built with and
 * opens a non-cancelable phone-number dialog prefilled with the saved user phone number. The
 * request-code button hands the new dialog to SignOutDialogClickListener, and the cancel button
 * hands it to DialogDismissListener.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.solrolio.bringnt.R;

import app.utils.SessionPrefs;

/**
 * Handles phone number verification dialog interactions
 */
public class PhoneNumberDialogListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final Dialog dialog;

    public PhoneNumberDialogListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The first dialog is dismissed before the new one is built, so the two are not on screen
        // together.
        dialog.dismiss();

        // Show phone number dialog.
        Dialog requestDialog = new Dialog(activity);
        requestDialog.setContentView(R.layout.dialog_signout_phone_num);

        // Automatically fill user's phone number.
        EditText editPhone = requestDialog.findViewById(R.id.edit_phone);
        editPhone.setText(SessionPrefs.getUserPhoneNumber(activity));

        (requestDialog.findViewById(R.id.button_request_code))
                .setOnClickListener(new SignOutDialogClickListener(activity, requestDialog));
        (requestDialog.findViewById(R.id.button_cancel))
                .setOnClickListener(new DialogDismissListener(activity, requestDialog));

        // Back presses and outside taps do not close this dialog.
        requestDialog.setCancelable(false);
        requestDialog.show();

        // Set dialog size.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Sizing happens after show(); the copied attributes are kept except width, which becomes
        // the full screen width, and height, which fits the content.
        lp.copyFrom(requestDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        requestDialog.getWindow().setAttributes(lp);

        WindowHelper.setWindowBackgroundColor(0, requestDialog.getWindow());
    }
}
