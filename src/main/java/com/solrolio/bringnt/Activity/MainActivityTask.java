/*
 * Deferred UI actions bound to one MainActivity and chosen by opcode; they touch views, so they
 * must run on the UI thread. Opcode 0 tears down the BLE connection and DeviceManager listener
 * registration, then routes to OfflineMainActivity or LoginActivity depending on
 * SessionPrefs.hasValidToken(). Opcode 1 asks for background location, 2 and 3 re-enable the open
 * and close buttons, and 4 and 5 react to a pending unregistration. Opcodes 6 and 7 show the
 * unregistration success popup, and any other value shows the failure popup.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RelativeLayout;

import app.ble.BleManager;
import app.prefs.DeviceManager;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;
import pub.devrel.easypermissions.EasyPermissions;
import security.BaseActivity;

import java.util.Objects;

public final class MainActivityTask implements Runnable {
    // Selects which deferred action run() performs
    public final int opcode;
    public final MainActivity activity;

    /**
     * Every branch assigns the same activity, so any int is accepted here, and run() alone decides
     * the behaviour from opcode.
     */
    public MainActivityTask(MainActivity mainActivity, int i2) {
        this.opcode = i2;
        switch (i2) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                this.activity = mainActivity;
                return;
            default:
                this.activity = mainActivity;
                return;
        }
    }

    public final void run() {
        switch (this.opcode) {
            case 0:
                boolean z = MainActivity.isResumed;
                MainActivity mainActivity = this.activity;
                Objects.requireNonNull(mainActivity);
                // Both branches below do the same teardown before navigating: they disconnect BLE,
                // drop handler callbacks, and remove this activity from DeviceManager's listeners
                // so it gets no device callbacks after finish(). Only the target class and the
                // intent flags differ.
                Intent intent = new Intent();
                // A valid stored token sends the user to the offline screen; otherwise the user
                // goes back to login.
                if (SessionPrefs.hasValidToken()) {
                    BleManager.getInstance().disconnectAndClear();
                    mainActivity.mainHandler.removeCallbacks(null);
                    DeviceManager instance = DeviceManager.getInstance();
                    if (instance.listeners.contains(mainActivity)) {
                        instance.listeners.remove(mainActivity);
                    }
                    intent.setClass(mainActivity, OfflineMainActivity.class);
                    intent.setFlags(67207168);
                } else {
                    BleManager.getInstance().disconnectAndClear();
                    mainActivity.mainHandler.removeCallbacks(null);
                    DeviceManager instance2 = DeviceManager.getInstance();
                    if (instance2.listeners.contains(mainActivity)) {
                        instance2.listeners.remove(mainActivity);
                    }
                    intent.setClass(mainActivity, LoginActivity.class);
                    intent.setFlags(67141632);
                }
                // userId and accessToken go to whichever screen starts. finish() then removes
                // MainActivity from the back stack.
                intent.putExtra("userId", mainActivity.userId);
                intent.putExtra("accessToken", mainActivity.accessToken);
                mainActivity.startActivity(intent);
                mainActivity.finish();
                return;
            case 1:
                boolean z2 = MainActivity.isResumed;
                Activity activity2 = this.activity;
                // Background location is a separate permission only from API 29, so older devices
                // skip the request. A result other than 0 (PackageManager.PERMISSION_GRANTED)
                // means it is not granted yet, and a destroyed activity is skipped so no request
                // comes from a dead screen.
                if (!activity2.isDestroyed() && Build.VERSION.SDK_INT >= 29 && activity2.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                    EasyPermissions.requestPermissions(activity2, activity2.getString(R.string.background_location_rationale), 9999, "android.permission.ACCESS_BACKGROUND_LOCATION");
                    return;
                }
                return;
            case 2:
                boolean z3 = MainActivity.isResumed;
                BaseActivity baseActivity = this.activity;
                // Cases 2 and 3 do exactly the same thing: both re-enable the open and close
                // buttons.
                baseActivity.findViewById(R.id.openButton).setEnabled(true);
                baseActivity.findViewById(R.id.closeButton).setEnabled(true);
                return;
            case 3:
                boolean z4 = MainActivity.isResumed;
                BaseActivity baseActivity2 = this.activity;
                baseActivity2.findViewById(R.id.openButton).setEnabled(true);
                baseActivity2.findViewById(R.id.closeButton).setEnabled(true);
                return;
            case 4:
                MainActivity mainActivity2 = this.activity;
                // The release-key dialog appears only while an unregistration is pending;
                // otherwise this opcode does nothing.
                if (mainActivity2.isUnregisterPending) {
                    mainActivity2.showReleaseKeyDialog();
                    return;
                }
                return;
            case 5:
                MainActivity mainActivity3 = this.activity;
                // The firmware layout may be null, hence the check. The loading popup is closed
                // before either outcome below, so it never covers the dialog or the reset status.
                RelativeLayout relativeLayout = mainActivity3.firmwareUpdateLayout;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
                LoadingPopup.dismiss();
                // When an unregistration is pending, the no-key-release dialog replaces the status
                // reset, and the key card is left as it is.
                if (mainActivity3.isUnregisterPending) {
                    mainActivity3.showNoKeyReleaseDialog();
                    return;
                }
                // With no unregistration pending, the key card goes back to its unknown state: a
                // gray header, the unknown-battery icon loaded through Glide, and a hint that the
                // battery level shows after an open or close.
                mainActivity3.existTopLayout.setBackgroundResource(R.drawable.top_corner_radius_gray);
                Glide.with(mainActivity3.getApplicationContext()).load(R.drawable.battery_unknown).into(mainActivity3.batteryImageView);
                mainActivity3.keyStatusText.setText(mainActivity3.getString(R.string.show_battery_when_open_close_clicked));
                return;
            case 6:
                boolean z5 = MainActivity.isResumed;
                MainActivity mainActivity4 = this.activity;
                mainActivity4.getWindow().getDecorView().getRootView();
                // Cases 6 and 7 both show the success popup and reload customer information for
                // userId with the same arguments; they differ only in whether the loading popup is
                // dismissed after or before.
                mainActivity4.showResultPopup(mainActivity4.getApplicationContext(), mainActivity4.getString(R.string.un_reg_success), mainActivity4.getString(R.string.un_reg_complete), true);
                mainActivity4.viewModel.getCustomerInformationById(mainActivity4.userId, true);
                LoadingPopup.dismiss();
                return;
            case 7:
                boolean z6 = MainActivity.isResumed;
                MainActivity mainActivity5 = this.activity;
                Objects.requireNonNull(mainActivity5);
                LoadingPopup.dismiss();
                mainActivity5.getWindow().getDecorView().getRootView();
                mainActivity5.showResultPopup(mainActivity5.getApplicationContext(), mainActivity5.getString(R.string.un_reg_success), mainActivity5.getString(R.string.un_reg_complete), true);
                mainActivity5.viewModel.getCustomerInformationById(mainActivity5.userId, true);
                return;
            default:
                boolean z7 = MainActivity.isResumed;
                MainActivity mainActivity6 = this.activity;
                Objects.requireNonNull(mainActivity6);
                LoadingPopup.dismiss();
                mainActivity6.getWindow().getDecorView().getRootView();
                // Any opcode above 7 or below 0 lands here. It reports the unregistration as
                // refused and, unlike the success cases, does not reload customer data.
                mainActivity6.showResultPopup(mainActivity6.getApplicationContext(), mainActivity6.getString(R.string.un_reg_fail), mainActivity6.getString(R.string.un_reg_not_allowed), false);
                return;
        }
    }
}
