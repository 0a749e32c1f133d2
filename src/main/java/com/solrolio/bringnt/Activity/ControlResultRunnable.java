/*
 * Turns a one-byte control result into a popup on whichever activity built this runnable. The two
 * constructors fix kind at 0 for a MainActivity and 1 for an OfflineMainActivity, and run() casts
 * the stored activity back by that kind. Both branches map codes the same way. Results 0, 6, 16,
 * 32 and -1 produce a popup with the success title and a message chosen per code. Every other code
 * goes to the activity's error popup, with text looked up by DeviceManager.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.view.View;

import app.prefs.DeviceManager;

import com.solrolio.bringnt.R;

public final class ControlResultRunnable implements Runnable {


    /**
     * Selects the branch in run(): 0 means mActivity is a MainActivity, and any other value is
     * treated as an OfflineMainActivity.
     */
    public final int kind;
    /**
     * Code reported for the control command; only 0, 6, 16, 32 and -1 reach showResultPopup, every
     * other value goes to showErrorPopup.
     */
    public final byte result;
    /**
     * Held as Object so both activity types fit; run() casts it by kind, so kind and this value
     * must be set together, as the constructors do.
     */
    public final Object mActivity;


    public ControlResultRunnable(MainActivity mainActivity, byte result) {
        this.kind = 0;
        this.mActivity = mainActivity;
        this.result = result;
    }

    public ControlResultRunnable(OfflineMainActivity offlineMainActivity, byte result) {
        this.kind = 1;
        this.mActivity = offlineMainActivity;
        this.result = result;
    }

    @Override
    public final void run() {
        // Default message used only by the 32 case, which never reassigns it; for example result
        // 32 shows message_11, while both 0 and -1 show message_01.
        int messageId = R.string.message_11;
        switch (kind) {
            case 0: {
                MainActivity mainActivity = ((MainActivity) mActivity);
                boolean value = MainActivity.isResumed;
                byte b = result;
                Context applicationContext;
                String title;
                if (b != 0) {
                    if (b == 6) {
                        applicationContext = mainActivity.getApplicationContext();
                        title = mainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_07;
                    } else if (b == 16) {
                        applicationContext = mainActivity.getApplicationContext();
                        title = mainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_10;
                    } else if (b == 32) {
                        applicationContext = mainActivity.getApplicationContext();
                        title = mainActivity.getString(R.string.control_success_title);
                    } else if (b == -1) {
                        applicationContext = mainActivity.getApplicationContext();
                        title = mainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_01;
                    } else {
                        // Unlisted codes, such as 5, skip the success popup and return at once
                        // with DeviceManager's message for that code.
                        mainActivity.showErrorPopup(DeviceManager.getInstance().getMessage(b));
                        return;
                    }
                } else {
                    applicationContext = mainActivity.getApplicationContext();
                    title = mainActivity.getString(R.string.control_success_title);
                    messageId = R.string.message_01;
                }
                String message = mainActivity.getString(messageId);
                View rootLayout = mainActivity.getWindow().getDecorView().getRootView();
                // The closing true flag is passed for every code that gets this far; the error
                // path never calls showResultPopup.
                mainActivity.showResultPopup(applicationContext, title, message, true);
                return;
            }
            // Any kind other than 0 lands here, so mActivity must then be an OfflineMainActivity
            // or the cast throws ClassCastException.
            default: {
                OfflineMainActivity offlineMainActivity = ((OfflineMainActivity) mActivity);
                byte b2 = result;
                Context applicationContext;
                String title;
                if (b2 != 0) {
                    if (b2 == 6) {
                        applicationContext = offlineMainActivity.getApplicationContext();
                        title = offlineMainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_07;
                    } else if (b2 == 16) {
                        applicationContext = offlineMainActivity.getApplicationContext();
                        title = offlineMainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_10;
                    } else if (b2 == 32) {
                        applicationContext = offlineMainActivity.getApplicationContext();
                        title = offlineMainActivity.getString(R.string.control_success_title);
                    } else if (b2 == -1) {
                        applicationContext = offlineMainActivity.getApplicationContext();
                        title = offlineMainActivity.getString(R.string.control_success_title);
                        messageId = R.string.message_01;
                    } else {
                        // Same fallback as the MainActivity branch: codes outside 0, 6, 16, 32 and
                        // -1 show DeviceManager's message and stop.
                        offlineMainActivity.showErrorPopup(DeviceManager.getInstance().getMessage(b2));
                        return;
                    }
                } else {
                    applicationContext = offlineMainActivity.getApplicationContext();
                    title = offlineMainActivity.getString(R.string.control_success_title);
                    messageId = R.string.message_01;
                }
                String message = offlineMainActivity.getString(messageId);
                View rootLayout2 = offlineMainActivity.getWindow().getDecorView().getRootView();
                offlineMainActivity.showResultPopup(applicationContext, title, message, true);
                return;
            }
        }
    }
}
