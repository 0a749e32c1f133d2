/*
 * Handles the button taps of AutoDoorActivity. Each button gets its own listener, and the int kind
 * chooses the action when the tap arrives. The listener reads the activity's errorDialog and
 * failedDialog fields, so the dialog that a kind uses must exist before that kind is tapped. Kind
 * 2 checks Bluetooth in order: first disabled, then disconnected, then connected. Only the first
 * state that matches acts.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrolio.bringnt.R;

import app.ble.BleManager;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.utils.LoadingPopup;

public final class AutoDoorClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 opens this app's settings page, 1 only closes the error
     * dialog, 2 retries Bluetooth, and any other value finishes the activity.
     */
    public final int kind;
    public final AutoDoorActivity activity;

    public AutoDoorClickListener(AutoDoorActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.errorDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" scheme with this app's package name makes the settings screen open
                // this app's details page rather than a general list.
                Uri uri = Uri.fromParts("package",
                        activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                break;
            case 1:
                activity.errorDialog.dismiss();
                break;
            case 2: {
                // When getInstance() returns null, none of the three branches runs, so the tap
                // does nothing at all.
                if (BleManager.getInstance() != null && !BleManager.getInstance().isBluetoothEnabled()) {
                    // reported through the local "error" broadcast
                    Intent errorIntent = new Intent("error");
                    errorIntent.putExtra("errorTitle", activity.getString(R.string.bluetooth_disabled_title));
                    errorIntent.putExtra("errorContent", activity.getString(R.string.bluetooth_disabled_content));
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(errorIntent);
                } else if (BleManager.getInstance() != null && !BleManager.getInstance().isConnected()) {
                    // The loading popup is shown before connecting to the stored key serial.
                    LoadingPopup.show(activity.getApplicationContext(), activity.getString(R.string.ble_connecting),
                            activity.getWindow().getDecorView().getRootView());
                    // Sends to the serial stored in DevicePrefs, with null as the second argument.
                    // The loading popup shown above is left on screen by this branch.
                    DeviceManager.getInstance().sendCommand(DevicePrefs.getDeviceSerial(), null);
                } else if (BleManager.getInstance() != null) {
                    // Reached only when Bluetooth is on and already connected, so failedDialog is
                    // simply closed.
                    activity.failedDialog.dismiss();
                }
                break;
            }
            default:
                activity.finish();
                break;
        }
    }
}
