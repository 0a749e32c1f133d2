/*
 * A runnable whose constructor picks one step by recording a kind code and the object that step
 * needs; run switches on the kind and casts target back to that type. kind 0 is splash, 1 login, 2
 * register-key and 3 log cleanup with a date string.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;

import app.api.ApiClients;
import app.api.MainApiService;
import app.devicelog.DeleteOldLogsTransaction;
import app.devicelog.DeviceLogManager;
import io.realm.y_2;

/**
 * Posted steps chosen by the constructor: the splash screen's next step (offline without a network, else the app version check,
 * answered by VersionCheckCallback), the login screen's sign-up start, the register-key screen's
 * connect panel and the device log cleanup.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Fixed per constructor; run relies on it matching target's type.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable2(SplashActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public DispatchRunnable2(LoginActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    /** Key registration: shows the connect panel for the key being paired in the Bluetooth settings. */
    public DispatchRunnable2(RegisterKeyActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    /** Device log cleanup: deletes the LOG entries older than the date (posted by DeviceLogManager). */
    public DispatchRunnable2(String date) {
        this.kind = 3;
        this.target = date;
    }

    @Override
    public void run() {
        // kind 1 has no case of its own and falls to default.
        switch (kind) {
            case 0: {
                SplashActivity activity = (SplashActivity) target;
                // Without a network the start goes on offline (with a valid stored token) or to login.
                if (!com.solrolio.bringnt.Utils.Utils.isNetworkConnected(activity)) {
                    activity.autoLoginLayout.setVisibility(android.view.View.GONE);
                    // Both token checks read SessionPrefs' cached context, which an earlier
                    // SessionPrefs call with a context must have set.
                    if (app.utils.SessionPrefs.hasStoredToken() && app.utils.SessionPrefs.hasValidToken()) activity.goToOfflineMain();
                    else activity.goToLogin();
                    return;
                }
                // With a network, the auto-login layout is left as it is, and VersionCheckCallback
                // carries on from the version reply.
                ApiClients.getClient_long().create(MainApiService.class).checkAppVersion()
                        .enqueue(new VersionCheckCallback(activity));
                return;
            }
            case 2: {
                RegisterKeyActivity activity = (RegisterKeyActivity) target;
                activity.findViewById(com.solrolio.bringnt.R.id.register_button_panel).setVisibility(android.view.View.VISIBLE);
                return;
            }
            case 3: {
                y_2 realm = y_2.F(DeviceLogManager.realmConfig);
                // target holds the cutoff date string given to DeleteOldLogsTransaction; close
                // runs in this same step.
                realm.o(new DeleteOldLogsTransaction((String) target));
                realm.close();
                return;
            }
            default: {
                LoginActivity activity = (LoginActivity) target;
                Intent intent = new Intent(activity, SignupTermActivity.class);
                // The auth extra is fixed to bringnt for this entry.
                intent.putExtra("auth", "bringnt");
                activity.startActivity(intent);
            }
        }
    }
}
