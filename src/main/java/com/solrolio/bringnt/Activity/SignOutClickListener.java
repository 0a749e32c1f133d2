/*
 * Click handler for ProfileActivity's sign-out prompt. It closes the prompt, shows a loading popup
 * with the sign-out message over the activity's root view, and then starts the request through
 * ProfileActivity.requestSignOutAuthCode.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;

import app.utils.LoadingPopup;

import com.solrolio.bringnt.R;

public class SignOutClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final Dialog dialog;

    public SignOutClickListener(ProfileActivity profileActivity, Dialog dialog2) {
        this.activity = profileActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The popup goes up before the request starts, so it is already showing when the request
        // begins.
        LoadingPopup.show(this.activity, this.activity.getString(R.string.sign_out_on_request), this.activity.getWindow().getDecorView().getRootView());
        ProfileActivity.requestSignOutAuthCode(this.activity);
    }
}
