/*
 * Saves the connection's device name on the register-key activity, then opens the system Bluetooth
 * settings screen.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;

import app.ble.DeviceConnection;

public class RegisterKeyBluetoothRunnable implements Runnable {
    public final RegisterKeyActivity registerKeyActivity;
    public final DeviceConnection keyHandler;

    public RegisterKeyBluetoothRunnable(RegisterKeyActivity activity, DeviceConnection handler) {
        this.registerKeyActivity = activity;
        this.keyHandler = handler;
    }

    @Override
    public void run() {
        registerKeyActivity.selectedDeviceName = keyHandler.getDeviceName();
        Intent settingsIntent = new Intent();
        // NEW_TASK starts the settings screen in its own task. The name is saved before the screen
        // opens, so it is already set on the activity.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.setAction("android.settings.BLUETOOTH_SETTINGS");
        registerKeyActivity.startActivity(settingsIntent);
    }
}
