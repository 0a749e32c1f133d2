/*
 * Submits the account deactivation code typed into the profile dialog. It dismisses the dialog,
 * shows a loading popup, and sends the code to the verify endpoint. The code goes with the
 * activity's stored message value as authKey and with the session access token, and
 * SignOutCallback handles the reply.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solrolio.bringnt.R;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;

public class VerifyCodeClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final Dialog dialog;

    public VerifyCodeClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The code is sent exactly as typed, with no check for an empty entry.
        String authCode = ((EditText) dialog.findViewById(R.id.edit_code)).getText().toString();
        LoadingPopup.show(activity, activity.getString(R.string.sign_out_on_request), activity.getWindow().getDecorView().getRootView());
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("authKey", activity.message);
        params.put("authCode", authCode);
        apiService.verifyDeactivateAuthCode(SessionPrefs.getAccessToken(activity), params).enqueue(new SignOutCallback(activity));
    }
}
