/*
 * Matches a bonded Bluetooth device to the activity's scanned keys by name.
 */
package com.solrolio.bringnt.Activity;

import android.bluetooth.BluetoothDevice;

import app.ble.DeviceConnection;

/**
 * Runs when the selected key is bonded: asks through showRegisterPopup to register the scanned
 * key of that name.
 */
public final class DeviceBondedRunnable implements Runnable {
    public final RegisterKeyActivity activity;
    public final BluetoothDevice device;

    public DeviceBondedRunnable(RegisterKeyActivity activity, BluetoothDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        // The first key with the same name wins; with no match nothing is shown.
        for (DeviceConnection key : activity.bringDevices) {
            if (device.getName().equals(key.getDeviceName())) {
                activity.showRegisterPopup(key);
                return;
            }
        }
    }
}
