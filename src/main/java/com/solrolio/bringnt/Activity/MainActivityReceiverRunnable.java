/*
 * Runs one of two jobs for MainActivity's receiver, chosen by the mode given at construction. Mode
 * 0 decodes an auto-door result string from the intent and saves the on/off flag and the unlock
 * and lock ranges to preferences. Any other mode dismisses the loading popup and shows an error
 * dialog built from the intent's errorTitle and errorContent extras. When an unregister is
 * pending, that mode shows the no-key-release dialog instead. The error branch creates and shows
 * views, so that mode needs the UI thread.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.R;

import java.nio.ByteBuffer;

import app.prefs.DevicePrefs;
import app.utils.HexUtils;
import app.utils.LoadingPopup;

public final class MainActivityReceiverRunnable implements Runnable {
    public final MainActivity.MainActivityReceiver receiver;
    public final Intent intent;
    public final int mode;
    public  MainActivityReceiverRunnable(MainActivity.MainActivityReceiver receiver, Intent intent, int i) {
        this.mode = i;
        this.receiver = receiver;
        this.intent = intent;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    MainActivity.MainActivityReceiver receiver = this.receiver;
                    Intent intent = this.intent;
                    String stringExtra = intent.getStringExtra("autoDoorResult");
                    // The string must be exactly 10 characters; a missing extra or any other
                    // length is ignored with nothing logged or stored.
                    if (stringExtra != null && stringExtra.length() == 10) {
                        MainActivity activity = receiver.outer;
                        // 2-char mode, then 4 hex digits unlock range and 4 hex digits lock range
                        String result = stringExtra.substring(0, 2);
                        String unlockHex = stringExtra.substring(2, 6);
                        String lockHex = stringExtra.substring(6, 10);
                        // Each half is decoded on its own. If either half fails to decode to
                        // bytes, nothing is logged or stored.
                        byte[] unlockBytes = HexUtils.hexToBytes(unlockHex);
                        if (unlockBytes != null) {
                            // getShort reads the first two bytes big-endian as a signed value:
                            // bytes 0x00 0x1E give 30, while 0xFF 0xFF give -1, and that negative
                            // value is what gets stored.
                            short unlockRange = ByteBuffer.wrap(unlockBytes).getShort();
                            if (HexUtils.hexToBytes(lockHex) != null) {
                                short lockRange = ByteBuffer.wrap(HexUtils.hexToBytes(lockHex)).getShort();
                                Log.d("MainService", "AutoDoorResultReceived: AutoDoorResult-" + stringExtra);
                                Log.d("MainService",
                                        "AutoDoorResultReceived: UnLockRange-" + (int) unlockRange + " / LockRange-" + (int) lockRange);
                                // Only "00" and "01" change the auto-door flag. Any other code
                                // leaves the flag as it was, but the ranges below are still saved.
                                if (result.equals("00")) {
                                    // The flag is written both to DevicePrefs and to the
                                    // activity's preferences editor.
                                    DevicePrefs.setAutoDoor(false);
                                    activity.prefsEditor.putBoolean("autoDoor", false);
                                    activity.prefsEditor.apply();
                                    DevicePrefs.setAutoDoor(false);
                                } else if (result.equals("01")) {
                                    DevicePrefs.setAutoDoor(true);
                                    activity.prefsEditor.putBoolean("autoDoor", true);
                                    activity.prefsEditor.apply();
                                    DevicePrefs.setAutoDoor(true);
                                }
                                // The short is widened to int with its sign kept, so "FFFF" is
                                // saved as -1.
                                activity.prefsEditor.putInt("autoUnlockValue", unlockRange);
                                activity.prefsEditor.apply();
                                activity.prefsEditor.putInt("autoLockValue", lockRange);
                                activity.prefsEditor.apply();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    MainActivity.MainActivityReceiver receiver = this.receiver;
                    Intent intent = this.intent;
                    // The loading popup is dismissed first, whichever dialog follows.
                    LoadingPopup.dismiss();
                    String errorTitle = intent.getStringExtra("errorTitle");
                    String errorContent = intent.getStringExtra("errorContent");
                    MainActivity activity = receiver.outer;
                    // A pending unregister takes priority: the error title and content are read
                    // but not shown in this case.
                    if (activity.isUnregisterPending) {
                        activity.showNoKeyReleaseDialog();
                    } else if (!activity.isFinishing()) {
                        if (LoadingPopup.popupWindow != null) {
                            activity.runOnUiThread(IndexedDispatchRunnable.task2);
                        }
                        // Any earlier dialog is dismissed and the field is reset, so alertDialog
                        // only ever tracks the newest error dialog.
                        Dialog dialog = activity.alertDialog;
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                activity.alertDialog.dismiss();
                            }
                            activity.alertDialog = null;
                        }
                        // "layout_inflater" is the LayoutInflater system service name; the error
                        // layout is inflated without a parent.
                        View view = ((LayoutInflater) activity.getBaseContext().getSystemService("layout_inflater"))
                                .inflate(R.layout.popup_error_message, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(view);
                        activity.alertDialog = builder.create();
                        activity.alertDialog.setContentView(view);
                        // A transparent background, color 0, leaves only the inflated layout's own
                        // drawing visible.
                        activity.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // The title, the content and the confirm click listener are set after
                        // show() on the same view the dialog already holds.
                        activity.alertDialog.show();
                        ((TextView) view.findViewById(R.id.popup_error_title_textview)).setText(errorTitle);
                        ((TextView) view.findViewById(R.id.popup_error_content_textview)).setText(errorContent);
                        ((TextView) view.findViewById(R.id.popup_error_confirm_textview))
                                .setOnClickListener(new MainActivityClickListener(activity, 1));
                    }
                    return;
                }
        }
    }
}
