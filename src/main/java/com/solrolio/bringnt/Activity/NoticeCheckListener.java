/*
 * Decides where the app goes after login, based on the Firestore config document and on the
 * device's permission and network state. It first restores the OTP button. If the document's
 * "notice" map has both isOn and turnOff set to true, it shows a blocking notice whose only button
 * exits, and it stops there. Otherwise it logs the login to DeviceLogManager, routes to the
 * permission screen, the offline main screen or the main screen, and finally updates the notice
 * subscription. A failed or empty fetch skips the notice check and routes as normal.
 */
package com.solrolio.bringnt.Activity;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.BleManager;
import app.devicelog.DeviceLogManager;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.HashMap;

public class NoticeCheckListener implements OnCompleteListener<DocumentSnapshot> {
    public final LoginActivity activity;

    public NoticeCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        // The button is restored before any branch, so it is visible again whether the notice
        // blocks or routing goes ahead.
        activity.otpSubmitButton.setVisibility(View.VISIBLE);
        activity.submitGif2.setVisibility(View.GONE);
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            // getData() is checked for emptiness only after exists(), so a missing document takes
            // the normal route.
            if (snapshot != null && snapshot.exists() && !snapshot.getData().isEmpty()) {
                HashMap<String, Object> notice = (HashMap<String, Object>) snapshot.getData().get("notice");

                boolean isNoticeOn = (Boolean) notice.get("isOn");
                boolean isAutoOff = (Boolean) notice.get("turnOff");
                // Both flags must be true; a notice that is on but has turnOff set to false does
                // not block, and login continues.
                if (isNoticeOn && isAutoOff) {
                    String title = activity.getString(R.string.sys_notice);
                    String message = (String) notice.get("content");
                    String exitText = activity.getString(R.string.exit);
                    // Non-cancelable system notice whose only button exits.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
                    builder.setView(dialogView);
                    TextView headingView = dialogView.findViewById(R.id.dialog_heading);
                    TextView subtextView = dialogView.findViewById(R.id.dialog_subtext);
                    LinearLayout okButton = dialogView.findViewById(R.id.ok_btn);
                    TextView okButtonText = dialogView.findViewById(R.id.ok_btn_text);
                    LinearLayout cancelButton = dialogView.findViewById(R.id.cancel_btn);
                    headingView.setText(title);
                    subtextView.setText(message);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    okButtonText.setText(exitText);
                    cancelButton.setVisibility(View.GONE);
                    cancelButton.setOnClickListener(new LoginDialogDismissListener(activity, dialog));
                    okButton.setOnClickListener(new LoginExitListener(activity));
                    // Showing the dialog ends the call, so the routing below does not run.
                    DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
                    return;
                }

            }
        }
        // setUser runs here only when loginResponse is set; LoginResultListener already called it
        // with the same id.
        if (activity.loginResponse != null)
            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(activity.loginResponse.getData().getId(), "2.6.1");
        // logEvent 1 records the phone number, or the literal "NULL" when no login response is
        // held.
        if (activity.loginResponse != null)
            DeviceLogManager.getInstance(activity.getApplicationContext()).logEvent(1, activity.loginResponse.getData().getPhone());
        else
            DeviceLogManager.getInstance(activity.getApplicationContext()).logEvent(1, "NULL");


        // The permission screen opens when isFirstLaunch returns false or BLE permissions are
        // missing; only a first launch with BLE permissions granted goes on to the checks below.
        if (!SessionPrefs.isFirstLaunch(activity) || !BleManager.getInstance().hasPermissions()) {
            LoginActivity.openPermissionActivity(activity);
        } else {
            // Background location is a separate permission from Android 10 (API 29), so older
            // devices skip both that check and the network check and go straight to the main
            // screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    LoginActivity.openPermissionActivity(activity);
                } else if (!Utils.isNetworkConnected(activity)) {
                    Intent offlineIntent = new Intent(this.activity, OfflineMainActivity.class);
                    offlineIntent.putExtra("auth", "bringnt");
                    if (activity.loginResponse != null) {
                        offlineIntent.putExtra("userId", activity.loginResponse.getData().getId());
                        offlineIntent.putExtra("accessToken", activity.loginResponse.getData().getAccessToken());
                        DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(activity.loginResponse.getData().getId(), "2.6.1");
                    }
                    // CLEAR_TASK together with CLEAR_TOP starts the offline screen in a fresh
                    // task, so pressing back does not return to login.
                    offlineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(offlineIntent);
                    activity.finish();
                } else {
                    LoginActivity.openMainActivity(activity);
                }
            } else {
                LoginActivity.openMainActivity(activity);
            }
        }
        // This runs on every routing path but not after the blocking notice, which returns
        // earlier.
        SessionPrefs.updateNoticeSubscription(activity);
    }
}
