package com.solrolio.bringnt.Activity;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrolio.bringnt.R;

import java.util.HashMap;

import app.ble.BleManager;
import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.utils.SessionPrefs;

/**
 * Handles notice data and initial permission checks after login
 */
public class NoticeAndPermissionListener implements OnCompleteListener<DocumentSnapshot> {
    /**
     * Runs after the notice config fetch. It may show a shutdown notice and stop there; otherwise
     * it logs the user and navigates away.
     */
    public final SignupWebView webView;

    public NoticeAndPermissionListener(SignupWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        // The notice is read only when the task succeeded, the document exists and its field map is
        // not empty.
        // Otherwise control goes straight to logging and navigation.
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if (document != null) {
                if (document.exists()) {
                    if (!document.getData().isEmpty()) {
                        // Expects a "notice" map with boolean "isOn" and "turnOff" entries.
                        HashMap<String, Object> noticeData = (HashMap<String, Object>) document.getData().get("notice");
                        boolean isOn = (boolean) noticeData.get("isOn");
                        boolean isShoutdown = (boolean) noticeData.get("turnOff");

                        // Show alert if notice is on and the service is turned off
                        if (isOn && isShoutdown) {
                            String title = webView.getString(R.string.sys_notice);
                            String content = (String) noticeData.get("content");
                            String positiveBtnLabel = webView.getString(R.string.exit);

                            // Show turn off notice message
                            AlertDialog.Builder builder = new AlertDialog.Builder(webView);
                            LayoutInflater inflater = LayoutInflater.from(webView);
                            View view = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(view);

                            TextView dialogHeading = view.findViewById(R.id.dialog_heading);
                            TextView dialogSubtext = view.findViewById(R.id.dialog_subtext);
                            LinearLayout alertOkBtn = view.findViewById(R.id.ok_btn);
                            TextView alertOkBtnTxt = view.findViewById(R.id.ok_btn_text);
                            LinearLayout alertCancelBtn = view.findViewById(R.id.cancel_btn);

                            dialogHeading.setText(title);
                            dialogSubtext.setText(content);

                            builder.setCancelable(false);

                            // Create the alert dialog
                            final AlertDialog alertDialog = builder.create();

                            alertOkBtnTxt.setText(webView.getString(R.string.exit));

                            // Hide cancel button for alert message with popup
                            alertCancelBtn.setVisibility(View.GONE);
                            alertCancelBtn.setOnClickListener(new CloseAlertListener(webView, alertDialog));

                            // Set confirm button's onclick listener
                            alertOkBtn.setOnClickListener(new ExitAppClickListener(webView));

                            // Showing the dialog ends the method, so the logging and
                            // navigation below do not run.
                            DialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);
                            return;
                        }
                    }
                }
            }
        }

        // Uses the same user id and version string as SignupLoginResultListener.
        DeviceLogManager deviceLogManager = DeviceLogManager.getInstance(webView.getApplicationContext());
        if (webView.loginResponse != null) {
            deviceLogManager.setUser(webView.loginResponse.getData().getId(), "2.6.1");
        }
        UserResponse res = webView.loginResponse;
        DeviceLogManager logBotManager = DeviceLogManager.getInstance(webView.getApplicationContext());
        // Event 1 carries the phone number, or "NULL" when there is no login response.
        if (res != null) {
            logBotManager.logEvent(1, webView.loginResponse.getData().getPhone());
        } else {
            logBotManager.logEvent(1, "NULL");
        }
        // && binds tighter than ||. Below Android Q (API 29) the user always goes to main. From Q
        // on, only a first launch with BLE permissions does.
        if (SessionPrefs.isFirstLaunch(webView) && BleManager.getInstance().hasPermissions()
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            SignupWebView.openMainActivity(webView);
        } else {
            // Launch permission page to check bluetooth and location settings.
            Intent intentPer = new Intent(webView, PermissionAccess.class);
            intentPer.putExtra("auth", "bringnt");
            // With no login response, the permission page gets only "auth" and no userId or
            // accessToken.
            if (webView.loginResponse != null) {
                intentPer.putExtra("userId", webView.loginResponse.getData().getId());
                intentPer.putExtra("accessToken", webView.loginResponse.getData().getAccessToken());
            }
            intentPer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            webView.startActivity(intentPer);
            webView.finish();
        }

        // Runs on both branches, after startActivity and finish().
        SessionPrefs.updateNoticeSubscription(webView);
    }
}
