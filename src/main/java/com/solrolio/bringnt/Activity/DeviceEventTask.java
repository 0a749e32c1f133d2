/*
 * A runnable built for exactly one event: the error constructor leaves connection null, the packet
 * constructor leaves error null, and run picks its path by which one is set. Both paths cast the
 * activity to MainActivity, or else to OfflineMainActivity, so only those two screens may be
 * passed.
 */
package com.solrolio.bringnt.Activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.solrolio.bringnt.R;

import app.ble.DeviceConnection;
import app.utils.LoadingPopup;
import errors.ApiError;
import security.BaseActivity;

/**
 * Device events on the key card of MainActivity or OfflineMainActivity (both use the activity_main views): a
 * command error shows its message; a received packet shows the key as connected with its battery level and
 * checks the firmware banner.
 */
public final class DeviceEventTask implements Runnable {
    public final BaseActivity activity;
    public final ApiError error;
    public final DeviceConnection connection;

    public DeviceEventTask(BaseActivity activity, ApiError error) {
        this.activity = activity;
        this.error = error;
        this.connection = null;
    }

    public DeviceEventTask(BaseActivity activity, DeviceConnection connection) {
        this.activity = activity;
        this.error = null;
        this.connection = connection;
    }

    @Override
    public void run() {
        // The error path dismisses the loading popup and returns before any key card view changes.
        if (error != null) {
            LoadingPopup.dismiss();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showErrorPopup(error.message);
            } else {
                ((OfflineMainActivity) activity).showErrorPopup(error.message);
            }
            return;
        }
        // The card turns blue on every packet, even one without device info.
        activity.findViewById(R.id.existTopLayout).setBackgroundResource(R.drawable.top_corner_radius_blue);
        // Without deviceInfo the battery icon and text keep their previous values.
        if (connection.deviceInfo != null) {
            ((ImageView) activity.findViewById(R.id.batteryImageView)).setImageResource(R.drawable.battery_connected);
            ((TextView) activity.findViewById(R.id.keyStatusTextView)).setText(activity.getString(R.string.key_battery_level, connection.deviceInfo.battery));
        }
        // The firmware banner check runs for every packet.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateFirmwareVisibility(connection);
        } else {
            ((OfflineMainActivity) activity).updateFirmwareVisibility(connection);
        }
    }
}
