/*
 * Logs the user out when the confirm button in the profile's dialog is clicked. It dismisses the
 * dialog, drops any live BLE connection, resets the saved auto door and device preferences, and
 * stops AutoDoorService. If the access token check passes, it then sends the server an empty
 * firebaseToken, and LogoutResponseCallback handles the reply.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Utils.Utils;

import app.api.ApiClients;
import app.api.MainApiService;
import app.ble.BleManager;
import app.prefs.DevicePrefs;
import app.utils.SessionPrefs;

import java.util.HashMap;

public class LogoutClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final Dialog dialog;

    public LogoutClickListener(ProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getInstance is checked for null before isConnected, so a missing manager skips the
        // disconnect instead of throwing.
        if (BleManager.getInstance() != null && BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disconnectAndClear();
        }

        // The auto unlock and auto lock values and ranges are zeroed, auto door is turned off, and
        // deviceId is emptied. apply() writes them to disk asynchronously.
        activity.prefsEditor.putInt("autoUnlockValue", 0);
        activity.prefsEditor.putInt("autoLockValue", 0);
        activity.prefsEditor.putInt("autoUnlockRange", 0);
        activity.prefsEditor.putInt("autoLockRange", 0);
        activity.prefsEditor.putBoolean("autoDoor", false);
        activity.prefsEditor.putString("deviceId", "");
        activity.prefsEditor.putBoolean("isShared", false);
        activity.prefsEditor.apply();

        // The DevicePrefs auto door flag is cleared separately from the activity preferences, just
        // before the service is stopped.
        DevicePrefs.setAutoDoor(false);
        Intent serviceIntent = new Intent(activity, AutoDoorService.class);
        activity.stopService(serviceIntent);

        // The server update only runs when Utils.checkAccessToken approves the stored token.
        // Otherwise the logout stays local.
        if (Utils.checkAccessToken(activity)) {
            MainApiService apiService =
                    ApiClients.getClient_long().create(MainApiService.class);

            // The body holds a single key, firebaseToken, whose value is empty, and it is sent
            // through putCustomer.
            HashMap body = MapUtils.createSingleEntryMap("firebaseToken", "");

            apiService.putCustomer(SessionPrefs.getAccessToken(activity), body)
                    .enqueue(new LogoutResponseCallback(activity));
        }
    }
}
