/*
 * Runs one UI step of the auto-door settings screen, chosen by kind. Kinds 0 to 3 close the
 * loading popup and pass the connected device's auto-door result to the activity; kind 0 also
 * shows an error. Kinds 5 and 7 check a new lock or unlock threshold against the current signal
 * strength. They then either queue a device request through BleManager or post kind 9 or 10 to ask
 * for a retry. Kinds 4 and 6 re-enable the two setting buttons, and kind 8 refreshes the screen
 * after a connection change.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import java.util.Objects;

import app.ble.BleManager;
import app.devicelog.DeviceLogManager;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.prefs.ReadRequest;
import app.prefs.WriteRequest;
import app.utils.LoadingPopup;

public final class AutoDoorTask implements Runnable {
    /**
     * Selects the branch in run. Kind 10, which kind 7 posts, and any value not listed fall
     * through to the default branch.
     */
    public final int kind;
    public final AutoDoorActivity activity;

    public AutoDoorTask(AutoDoorActivity autoDoorActivity, int i) {
        this.kind = i;
        this.activity = autoDoorActivity;
    }

    @Override
    public final void run() {
        // Only kind 8 sets this, from the activity's lock range.
        boolean lockRangeSet = false;
        switch (this.kind) {
            case 0: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                // With no device connection the result step is skipped, but the popup is still
                // closed.
                if (BleManager.getInstance().bleDevice != null) {
                    autoDoorActivity.onAutoDoorResult(BleManager.getInstance().bleDevice.autoDoorResult);
                }
                // Shown even after a result is passed on, so kind 0 always ends in the error
                // popup.
                autoDoorActivity.showErrorPopup(autoDoorActivity.getString(R.string.error), autoDoorActivity.getString(R.string.message_12));
                return;
            }
            case 1: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                if (BleManager.getInstance().bleDevice != null) {
                    autoDoorActivity.onAutoDoorResult(BleManager.getInstance().bleDevice.autoDoorResult);
                }
                return;
            }
            case 2: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                if (BleManager.getInstance().bleDevice != null) {
                    autoDoorActivity.onAutoDoorResult(BleManager.getInstance().bleDevice.autoDoorResult);
                }
                return;
            }
            case 3: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                if (BleManager.getInstance().bleDevice != null) {
                    autoDoorActivity.onAutoDoorResult(BleManager.getInstance().bleDevice.autoDoorResult);
                }
                return;
            }
            case 4: {
                AutoDoorActivity autoDoorActivity = this.activity;
                autoDoorActivity.findViewById(R.id.closeSettingButton).setEnabled(true);
                autoDoorActivity.findViewById(R.id.openSettingButton).setEnabled(true);
                return;
            }
            case 5: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                // Any open popup is closed first, so only one loading popup stays up. It is left
                // showing when the write is queued; kinds 0 to 3, 9 and the default are the ones
                // that close it.
                LoadingPopup.show(autoDoorActivity.getApplicationContext(), null, autoDoorActivity.getWindow().getDecorView().getRootView());
                // The lock threshold must stay more than 5 below the current signal strength
                int lockRange = autoDoorActivity.lockRange;
                // A range of 0 or 255 counts as unset and skips the check. With lockRange 60 and
                // deviceRssi 56, 56 >= 55 holds, so kind 9 asks the user to retry closer. With
                // deviceRssi 50 the check fails and the write is sent.
                if (lockRange > 0 && lockRange < 255 && autoDoorActivity.deviceRssi >= lockRange - 5) {
                    AutoDoorTask autoDoorTask = new AutoDoorTask(autoDoorActivity, 9);
                    autoDoorActivity.runOnUiThread(autoDoorTask);
                    return;
                } else {
                    String hexRssi = String.format("%02X", Integer.valueOf(autoDoorActivity.deviceRssi));
                    Context context = autoDoorActivity.getApplicationContext();
                    DeviceLogManager deviceLogManager = DeviceLogManager.getInstance(context);
                    // Records the signal value as a decimal string under event 20 before the
                    // request is built.
                    deviceLogManager.logEvent(20, String.valueOf(autoDoorActivity.deviceRssi));
                    DeviceManager deviceManager = DeviceManager.getInstance();
                    int rssi = autoDoorActivity.deviceRssi;
                    Objects.requireNonNull(deviceManager);
                    WriteRequest writeRequest = new WriteRequest(deviceManager, 16);
                    String deviceSerial = DevicePrefs.getDeviceSerial();
                    writeRequest.target = deviceSerial;
                    // The payload is an opcode byte followed by the signal value cast to a byte,
                    // which keeps only its low 8 bits: 200 becomes 0xC8.
                    byte[] oper = {(byte) 85, (byte) ((short) rssi)};
                    writeRequest.payload = oper;
                    // BleManager is set up from the device manager's context if that has not
                    // happened yet, so the task is not queued on an uninitialized manager.
                    if (!BleManager.initialized && deviceManager.context != null) {
                        deviceManager.init(deviceManager.context);
                    }
                    BleManager.getInstance().enqueueTask(writeRequest);
                    return;
                }
            }
            case 6: {
                AutoDoorActivity autoDoorActivity = this.activity;
                autoDoorActivity.findViewById(R.id.closeSettingButton).setEnabled(true);
                autoDoorActivity.findViewById(R.id.openSettingButton).setEnabled(true);
                return;
            }
            case 7: {
                AutoDoorActivity autoDoorActivity = this.activity;
                LoadingPopup.show(autoDoorActivity.getApplicationContext(), null, autoDoorActivity.getWindow().getDecorView().getRootView());
                // The unlock threshold must stay more than 5 above the current signal strength
                int unlockRange = autoDoorActivity.unlockRange;
                // With unlockRange 60 and deviceRssi 64, 64 <= 65 holds, so kind 10 reaches the
                // default branch and asks the user to retry farther away. With deviceRssi 70 the
                // request is sent.
                if (unlockRange > 0 && unlockRange < 255 && autoDoorActivity.deviceRssi <= unlockRange + 5) {
                    AutoDoorTask autoDoorTask2 = new AutoDoorTask(autoDoorActivity, 10);
                    autoDoorActivity.runOnUiThread(autoDoorTask2);
                    return;
                } else {
                    Context context2 = autoDoorActivity.getApplicationContext();
                    DeviceLogManager deviceLogManager2 = DeviceLogManager.getInstance(context2);
                    deviceLogManager2.logEvent(21, String.valueOf(autoDoorActivity.deviceRssi));
                    DeviceManager deviceManager2 = DeviceManager.getInstance();
                    int rssi2 = autoDoorActivity.deviceRssi;
                    Objects.requireNonNull(deviceManager2);
                    ReadRequest readRequest = new ReadRequest(deviceManager2, 15);
                    String deviceSerial2 = DevicePrefs.getDeviceSerial();
                    readRequest.target = deviceSerial2;
                    // Same two-byte layout as the lock payload, with its own opcode byte, sent
                    // here as a ReadRequest.
                    byte[] oper2 = {(byte) 76, (byte) ((short) rssi2)};
                    readRequest.payload = oper2;
                    if (!BleManager.initialized && deviceManager2.context != null) {
                        deviceManager2.init(deviceManager2.context);
                    }
                    BleManager.getInstance().enqueueTask(readRequest);
                    return;
                }
            }
            case 8: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                // Not connected: the status popup is shown with no message and the main image
                // switches to the not-connected picture.
                if (!BleManager.getInstance().isConnected()) {
                    autoDoorActivity.showStatusPopup(false, null);
                    Glide.with(autoDoorActivity).load(Integer.valueOf((int) R.drawable.autodoor_image_not_connected)).into(autoDoorActivity.mainImageView);
                    return;
                } else if (autoDoorActivity.failedDialog == null || !autoDoorActivity.failedDialog.isShowing()) {
                    return;
                } else {
                    // A range counts as set only when it is between 1 and 254. The door images are
                    // redrawn from both flags before the failure dialog is closed.
                    boolean unlockRangeSet = autoDoorActivity.unlockRange > 0 && autoDoorActivity.unlockRange < 255;
                    if (autoDoorActivity.lockRange > 0 && autoDoorActivity.lockRange < 255) {
                        lockRangeSet = true;
                    }
                    autoDoorActivity.updateDoorImages(unlockRangeSet, lockRangeSet);
                    autoDoorActivity.failedDialog.dismiss();
                    return;
                }
            }
            case 9: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                autoDoorActivity.showStatusPopup(true, autoDoorActivity.getString(R.string.please_retry_closer_than_auto_lock));
                return;
            }
            // Reached by kind 10 from the unlock check, and by any kind not listed above.
            default: {
                AutoDoorActivity autoDoorActivity = this.activity;
                Objects.requireNonNull(autoDoorActivity);
                LoadingPopup.dismiss();
                autoDoorActivity.showStatusPopup(true, autoDoorActivity.getString(R.string.please_retry_farther_than_auto_unlock));
                return;
            }
        }
    }
}
