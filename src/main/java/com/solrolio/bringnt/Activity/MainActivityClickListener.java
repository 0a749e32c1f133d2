/*
 * Handles two buttons of MainActivity: kind 0 logs the user out, and any other kind closes the
 * activity's alertDialog. Logging out sends putCustomer with an empty firebaseToken. It then drops
 * any Bluetooth connection, clears the auto-door settings and stops AutoDoorService.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

import app.api.ApiClients;
import app.api.MainApiService;
import app.ble.BleManager;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Utils.Utils;

import java.util.HashMap;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The server request is sent only when the access token check passes. The local
                // cleanup below runs either way and does not wait for MainLogoutCallback.
                if (Utils.checkAccessToken(activity)) {
                    MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
                    HashMap<String, Object> body = new HashMap<>();
                    body.put("firebaseToken", "");
                    apiService.putCustomer(SessionPrefs.getAccessToken(activity), body).enqueue(new MainLogoutCallback(activity));
                }
                // Disconnects only when a BleManager instance exists and reports a connection;
                // otherwise this step is skipped.
                if (BleManager.getInstance() != null
                        && BleManager.getInstance().isConnected()) {
                    BleManager.getInstance().disconnectAndClear();
                }
                activity.clearAutoDoorSettings();
                activity.stopService(new Intent(activity, AutoDoorService.class));
                break;
            default:
                activity.alertDialog.dismiss();
                break;
        }
    }

}
