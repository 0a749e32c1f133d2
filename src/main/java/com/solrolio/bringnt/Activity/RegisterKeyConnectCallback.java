/*
 * DeviceManager callback for the connect step of key registration on RegisterKeyActivity. Either
 * outcome ends the step: failure resets the selected device and hands the error and the failed
 * command, together with this callback, to DispatchRunnable; success returns RESULT_OK to the
 * screen that started it.
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;

import app.ble.BleManager;
import app.ble.DeviceCommand;
import errors.ApiError;
import app.prefs.DeviceManager;
import app.utils.LoadingPopup;

public class RegisterKeyConnectCallback implements DeviceManager.Callback {
    public final RegisterKeyActivity activity;

    public RegisterKeyConnectCallback(RegisterKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(DeviceCommand deviceCommand, ApiError apiError) {
        // The chosen device is forgotten and the BLE connection is cleared before the UI handles
        // the error.
        activity.selectedDeviceName = null;
        BleManager.getInstance().disconnectAndClear();
        // runOnUiThread runs the task at once when already on the main thread, and otherwise
        // queues it there.
        activity.runOnUiThread(new DispatchRunnable(this, apiError, deviceCommand));
    }

    @Override
    public void onSuccess() {
        // On success the caller receives RESULT_OK and the screen closes.
        LoadingPopup.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
