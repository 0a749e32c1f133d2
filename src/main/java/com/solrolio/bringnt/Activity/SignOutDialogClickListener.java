/*
 * Closes the given dialog and shows a loading popup with the sign-out-in-progress text. It then
 * asks ProfileActivity to request a sign-out auth code and leaves the popup open.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

import com.solrolio.bringnt.R;

import app.utils.LoadingPopup;

public class SignOutDialogClickListener implements View.OnClickListener {

    public final ProfileActivity activity;
    public final Dialog dialog;

    public SignOutDialogClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoadingPopup.show(activity, activity.getString(R.string.sign_out_on_request), activity.getWindow().getDecorView().getRootView());
        ProfileActivity.requestSignOutAuthCode(activity);
    }
}
