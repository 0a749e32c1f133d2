/*
 * Handles two offline-screen buttons chosen by the index. Index 0 sends an empty firebaseToken to
 * the server when the access-token check passes, disconnects the BLE device, clears the saved
 * device settings and stops AutoDoorService. Any other index only dismisses the activity's dialog.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Utils.Utils;

import java.util.HashMap;
import java.util.Objects;

import app.api.ApiClients;
import app.api.MainApiService;
import app.ble.BleManager;
import app.utils.SessionPrefs;

public final class OfflineMenuClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final OfflineMainActivity activity;

    public OfflineMenuClickListener(OfflineMainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                OfflineMainActivity activity = this.activity;
                Objects.requireNonNull(activity);
                // Only the server request depends on the token check; the local cleanup below runs
                // either way.
                if (Utils.checkAccessToken(activity)) {
                    MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("firebaseToken", "");
                    // The request runs asynchronously, so OfflineLogoutCallback runs after the
                    // local cleanup steps below have already run.
                    apiService.putCustomer(SessionPrefs.getAccessToken(activity), map).enqueue(new OfflineLogoutCallback(activity));
                }
                // getInstance() is checked for null before isConnected() is called, so
                // disconnecting is skipped when no manager exists.
                if (BleManager.getInstance() != null && BleManager.getInstance().isConnected()) {
                    BleManager.getInstance().disconnectAndClear();
                }
                activity.clearSavedDeviceSettings();
                Intent intent = new Intent(activity, AutoDoorService.class);
                intent.putExtra("auth", "bringnt");
                activity.stopService(intent);
                return;
            default:
                // Requires the activity's dialog to be non-null.
                this.activity.dialog.dismiss();
                return;
        }
    }
}
