/*
 * Button handler for OfflineMainActivity's key-release AlertDialog. Opcode 0 unregisters the
 * device through the activity's view model by deviceId with the force argument true. Any other
 * opcode releases the key through DeviceManager by deviceSerial and passes an OfflineSyncCallback
 * bound to the activity. Both paths show the loading popup first and close the dialog last, and
 * neither dismisses the popup here.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import app.prefs.DeviceManager;
import app.utils.LoadingPopup;

public final class OfflineDialogClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int opcode;
    public final OfflineMainActivity offlineActivity;

    public OfflineDialogClickListener(OfflineMainActivity offlineMainActivity, androidx.appcompat.app.AlertDialog dialog, int i) {
        this.opcode = i;
        this.offlineActivity = offlineMainActivity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        switch (this.opcode) {
            case 0:
                OfflineMainActivity offlineMainActivity = this.offlineActivity;
                androidx.appcompat.app.AlertDialog dialogHolder = this.dialog;
                // The popup goes up before the request starts, so progress stays visible for the
                // whole call.
                LoadingPopup.show(offlineMainActivity.getApplicationContext(), null, offlineMainActivity.getWindow().getDecorView().getRootView());
                Log.d("MainService", "keyReleaseProcessForce: ");
                // unregistering is set before unregisterDevice is called, so the flag is already
                // true when the request begins.
                offlineMainActivity.unregistering = true;
                offlineMainActivity.viewModel.unregisterDevice(offlineMainActivity.deviceId, true);
                dialogHolder.dismiss();
                return;
            default:
                OfflineMainActivity offlineMainActivity2 = this.offlineActivity;
                androidx.appcompat.app.AlertDialog dialogHolder2 = this.dialog;
                LoadingPopup.show(offlineMainActivity2.getApplicationContext(), null, offlineMainActivity2.getWindow().getDecorView().getRootView());
                Log.d("MainService", "keyReleaseProcess: ");
                // This path goes through DeviceManager by serial rather than through the view
                // model by id. A new OfflineSyncCallback tied to the activity receives the
                // outcome.
                DeviceManager instance = DeviceManager.getInstance();
                String str = offlineMainActivity2.deviceSerial;
                OfflineSyncCallback offlineSyncCallback = new OfflineSyncCallback(offlineMainActivity2);
                instance.releaseKey(str, offlineSyncCallback);
                dialogHolder2.dismiss();
                return;
        }
    }
}
