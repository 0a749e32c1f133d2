/*
 * Confirms key-sharing actions in ShareMainActivity for one contact. Kind 0 withdraws a share: it
 * removes the phone number from the saved list of unregistered users and calls keyShareRelease.
 * Any other kind calls shareKey with the phone number and name. Both requests are sent only when
 * the activity's deviceId is non-empty; each shows a loading popup first and passes the name to
 * its callback. The dialog is dismissed in every case.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.utils.LoadingPopup;

import java.util.HashMap;

public final class ShareKeyClickListener implements View.OnClickListener {
    public final int kind;
    public final ShareMainActivity activity;
    public final String phoneNumber;
    public final String name;
    public final AlertDialog dialog;

    public ShareKeyClickListener(ShareMainActivity activity, String phoneNumber, String name, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // drop this number from the saved "/"-separated list of unregistered users
                String savedNumbers = activity.preferences.getString("notRegUser_number", "");
                if (savedNumbers != null && !savedNumbers.equals("")) {
                    // Example: the saved list "111/222/333" with phoneNumber "222" becomes
                    // "111/333/". Each kept entry gets a trailing "/", every copy of the number is
                    // dropped, and removing the only entry leaves an empty string.
                    String[] numbers = savedNumbers.split("/");
                    StringBuilder builder = new StringBuilder();
                    for (String number : numbers) {
                        if (!number.contentEquals(phoneNumber)) {
                            builder.append(number);
                            builder.append("/");
                        }
                    }
                    activity.preferencesEditor.putString("notRegUser_number", builder.toString());
                    activity.preferencesEditor.apply();
                }
                // The list update above happens even when deviceId is empty and no release request
                // is sent.
                if (!activity.deviceId.equals("")) {
                    LoadingPopup.show(activity.getApplicationContext(), "",
                            activity.getWindow().getDecorView().getRootView());
                    HashMap<String, String> body = new HashMap<>();
                    body.put("deviceId", activity.deviceId);
                    body.put("shareUserPhone", phoneNumber);
                    activity.apiService.keyShareRelease(body).enqueue(new ShareReleaseCallback(activity, name));
                }
                dialog.dismiss();
                break;
            }
            default: {
                if (!activity.deviceId.equals("")) {
                    LoadingPopup.show(activity.getApplicationContext(), "",
                            activity.getWindow().getDecorView().getRootView());
                    HashMap<String, String> body = new HashMap<>();
                    body.put("deviceId", activity.deviceId);
                    body.put("shareUserPhone", phoneNumber);
                    // Unlike the release body, this one also carries shareUserName.
                    body.put("shareUserName", name);
                    activity.apiService.shareKey(body).enqueue(new ShareKeyCallback(activity, name));
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
