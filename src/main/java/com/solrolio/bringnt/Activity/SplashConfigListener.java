/*
 * Listens on the splash config document fetch and decides the next screen. The completion path
 * reads a notice map from the document. When both isOn and turnOff are true, it shows a
 * non-cancelable dialog whose only button exits, and returns before any logging or navigation.
 * Otherwise it records the user and a launch event with DeviceLogManager, routes by network
 * connectivity, refreshes the notice subscription and hides the auto-login layout.
 */
package com.solrolio.bringnt.Activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.firestore.DocumentSnapshot;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.devicelog.DeviceLogManager;
import app.ble.BleManager;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.HashMap;

/**
 * Handles both outcomes of the splash config fetch: failure routes to offline main or login, and
 * completion shows the shutdown notice and stops there, or else picks the main screen.
 */
public final class SplashConfigListener implements OnFailureListener, OnCompleteListener  {
    /**
     * Splash screen whose views, login response and navigation methods both callbacks use.
     */
    public final SplashActivity activity;
    @Override
    public void onFailure(Exception exception) {
        final SplashActivity a = activity;
        a.autoLoginLayout.setVisibility(View.GONE);
        // Offline main needs a stored token that is also valid; otherwise, including when no token
        // is stored, login is shown.
        if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
            a.goToOfflineMain();
            return;
        }
        a.goToLogin();
    }

    @Override
    public void onComplete(Task task) {
        SplashActivity a = activity;

            // A failed task, a null result, a missing document or empty data all skip the notice
            // check and fall through to normal routing.
            if (task.isSuccessful()) {
                DocumentSnapshot result = (DocumentSnapshot) task.getResult();

                if (result != null) {
                    if (result.exists() && !result.getData().isEmpty()) {
                        // The notice field is cast to a HashMap, and its isOn and turnOff entries
                        // are unboxed to boolean.
                        HashMap<String, Object> data = (HashMap<String, Object>) result.getData().get("notice");

                        boolean isOn = ((boolean) data.get("isOn"));
                        boolean turnOff = ((boolean) data.get("turnOff"));

                        // Only the pair true, true blocks startup; for example, isOn true with
                        // turnOff false continues to routing.
                        if (isOn && turnOff) {
                            String heading = a.getString(R.string.sys_notice);
                            String subText = (String) data.get("content");
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(a);

                            View dialogView = LayoutInflater.from(a).inflate(R.layout.alert_dialog, null);

                            dialogBuilder.setView(dialogView);
                            TextView dialogHeading = dialogView.findViewById(R.id.dialog_heading);
                            TextView dialogSubText = dialogView.findViewById(R.id.dialog_subtext);
                            LinearLayout okBtn = dialogView.findViewById(R.id.ok_btn);
                            TextView okBtnText = dialogView.findViewById(R.id.ok_btn_text);
                            LinearLayout cancelBtn = dialogView.findViewById(R.id.cancel_btn);

                            dialogHeading.setText(heading);
                            dialogSubText.setText(subText);

                            // The dialog cannot be canceled, so neither the back button nor a tap
                            // outside it can bypass the notice.
                            dialogBuilder.setCancelable(false);
                            AlertDialog dialog1 = dialogBuilder.create();


                            okBtnText.setText(a.getString(R.string.exit));


                            // The cancel button is hidden, which leaves exit as the only choice.
                            cancelBtn.setVisibility(View.GONE);
                            cancelBtn.setOnClickListener(new DismissDialogClickListener(a, dialog1));

                            okBtn.setOnClickListener(new ExitClickListener(a));

                            DialogHelper.showColoredDialog(0, dialog1.getWindow(), dialog1);
                            // Returning here skips logging, navigation and the notice subscription
                            // update.
                            return;
                        }
                    }
                }
            }





        // The user id is recorded only when a login response exists; the launch event below is
        // logged either way, with the phone number or the text NULL.
        if (a.loginResponse != null) {
            DeviceLogManager.getInstance(a.getApplicationContext()).setUser(a.loginResponse.getData().getId(), "2.6.1");
        }

        if (a.loginResponse != null) {
            String userPhone = a.loginResponse.getData().getPhone();
            DeviceLogManager.getInstance(a.getApplicationContext()).logEvent(1, userPhone);
        } else {

            DeviceLogManager.getInstance(a.getApplicationContext()).logEvent(1, "NULL");
        }

        boolean networkConnected;
        if (SessionPrefs.isFirstLaunch(a) && BleManager.getInstance().hasPermissions()) {
            if (Build.VERSION.SDK_INT >= 29) {
                networkConnected = Utils.isNetworkConnected(a);
            } else {
                networkConnected = Utils.isNetworkConnected(a);
            }
        } else {
            networkConnected = Utils.isNetworkConnected(a);
        }

        // A connected device goes to the main screen, otherwise to offline main.
        if (networkConnected) {
            a.goToMain();
        } else {
            a.goToOfflineMain();
        }

        // This runs after navigation has started; the auto-login layout is hidden last.
        SessionPrefs.updateNoticeSubscription(a);
        a.autoLoginLayout.setVisibility(View.GONE);
    }

    public SplashConfigListener(SplashActivity activity, int mode) {
        super();
        this.activity = activity;
    }
}
