/*
 * DeviceManager callback for MainActivity. On error it passes the command and error to
 * reportError. On success it sets isUnregisterRetry, clears the auto-door settings and stores an
 * empty device id. Either way it then posts a UiTaskRunnable to the UI thread, with mode 1 after
 * an error and mode 0 after a success.
 */
package com.solrolio.bringnt.Activity;

import app.ble.DeviceCommand;
import errors.ApiError;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;

public class MainActivityLoadCallback implements DeviceManager.Callback {
    public final MainActivity activity;

    @Override
    public void onError(DeviceCommand deviceCommand, ApiError apiError) {
        MainActivity activity = this.activity;
        activity.reportError(deviceCommand, apiError);
        this.activity.runOnUiThread(new UiTaskRunnable(this, 1));
    }

    @Override
    public void onSuccess() {
        MainActivity activity = this.activity;
        activity.isUnregisterRetry = true;
        activity.clearAutoDoorSettings();
        DevicePrefs.setAutoDoor(false);
        DevicePrefs.setDeviceId("");
        this.activity.runOnUiThread(new UiTaskRunnable(this, 0));
    }

    public MainActivityLoadCallback(MainActivity activity) {
        this.activity = activity;
    }
}
