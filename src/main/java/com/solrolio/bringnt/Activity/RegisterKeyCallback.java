/*
 * Bridges DeviceManager key-registration results to RegisterKeyActivity and posts each outcome to
 * the UI thread. Success runs RegisterSuccessTask, and an error runs DispatchRunnable kind 0,
 * which clears the device selection and reports the error.
 */
package com.solrolio.bringnt.Activity;

import app.ble.DeviceCommand;
import errors.ApiError;
import app.prefs.DeviceManager;

public class RegisterKeyCallback implements DeviceManager.Callback {
    public final RegisterKeyActivity activity;

    public RegisterKeyCallback(RegisterKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(new RegisterSuccessTask(this));
    }

    @Override
    public void onError(DeviceCommand command, ApiError error) {
        activity.runOnUiThread(new DispatchRunnable(this, error, command));
    }
}
