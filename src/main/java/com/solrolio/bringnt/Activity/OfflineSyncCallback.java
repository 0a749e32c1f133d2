/*
 * Handles the result of a device command on the offline main screen. On success it marks the
 * activity as unregistering, clears the saved device settings, the auto-door flag and the device
 * id, then posts a UI runnable with code 0. On error it passes the command and error to the
 * activity and posts the runnable with code 1.
 */
package com.solrolio.bringnt.Activity;

import app.ble.DeviceCommand;
import errors.ApiError;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;

public class OfflineSyncCallback implements DeviceManager.Callback {

    public final OfflineMainActivity activity;



    @Override public void onError(DeviceCommand command, ApiError apiError) {
        activity.dispatchKeyCommand(command, apiError);
        activity.runOnUiThread(new OfflineUnregisterRunnable(this, 1));
    }



    @Override public void onSuccess() {
        this.activity.unregistering = true;
        activity.clearSavedDeviceSettings();
        DevicePrefs.setAutoDoor(false);


        DevicePrefs.setDeviceId("");
        activity.runOnUiThread(new OfflineUnregisterRunnable(this, 0));
    }



    public OfflineSyncCallback(OfflineMainActivity activity) {
        this.activity = activity;
    }


}
