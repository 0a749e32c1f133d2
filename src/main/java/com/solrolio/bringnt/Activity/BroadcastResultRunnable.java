/*
 * Acts on a broadcast Intent on behalf of OfflineMainActivity's service event receiver, and the
 * type given at construction picks the action. Type 0 reads an auto-door result string and saves
 * the on/off flag and two range values to the activity's preferences editor and to DevicePrefs.
 * Any other type dismisses the loading popup. It then shows the key-search-failed dialog when a
 * key release is pending, or else replaces the activity's current dialog with an error popup that
 * shows the broadcast's title and content.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrolio.bringnt.R;

import java.nio.ByteBuffer;

import app.prefs.DevicePrefs;
import app.utils.HexUtils;
import app.utils.LoadingPopup;

public final class BroadcastResultRunnable implements Runnable {
    /**
     * 0 selects the auto-door branch and every other value selects the error popup branch.
     */
    public final int type;
    public final OfflineMainActivity.ServiceEventReceiver receiver;
    public final Intent intent;

    public BroadcastResultRunnable(final OfflineMainActivity.ServiceEventReceiver receiver, final Intent intent, final int type) {
        this.type = type;
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final OfflineMainActivity.ServiceEventReceiver receiver2 = this.receiver;
                final Intent intent2 = this.intent;
                final String stringExtra3 = intent2.getStringExtra("autoDoorResult");
                // 2-char mode, then 4 hex digits unlock range and 4 hex digits lock range
                if (stringExtra3 != null && stringExtra3.length() == 10) {
                    final OfflineMainActivity outer2 = receiver2.outer;
                    final String substring = stringExtra3.substring(0, 2);
                    final byte[] hexToBytes = HexUtils.hexToBytes(stringExtra3.substring(2, 6));
                    // hexToBytes returning null for either hex part stops the branch before
                    // anything is stored.
                    if (hexToBytes != null) {
                        // getShort reads the first two bytes in ByteBuffer's default big-endian
                        // order as a signed 16-bit value, which is then widened to int.
                        final int n = ByteBuffer.wrap(hexToBytes).getShort();
                        if (HexUtils.hexToBytes(stringExtra3.substring(6, 10)) != null) {
                            final int n2 = ByteBuffer.wrap(HexUtils.hexToBytes(stringExtra3.substring(6, 10))).getShort();
                            Log.d("MainService", "AutoDoorResultReceived: AutoDoorResult-" + stringExtra3);
                            Log.d("MainService", "AutoDoorResultReceived: UnLockRange-" + n + " / LockRange-" + n2);
                            // Only "00" and "01" change the auto-door flag; any other mode leaves
                            // it as it is, but the ranges below are still saved.
                            if (substring.equals("00")) {
                                DevicePrefs.setAutoDoor(false);
                                outer2.prefsEditor.putBoolean("autoDoor", false);
                                outer2.prefsEditor.apply();
                                DevicePrefs.setAutoDoor(false);
                            } else if (substring.equals("01")) {
                                DevicePrefs.setAutoDoor(true);
                                outer2.prefsEditor.putBoolean("autoDoor", true);
                                outer2.prefsEditor.apply();
                                DevicePrefs.setAutoDoor(true);
                            }
                            // Both ranges are saved for every mode, as long as both hex parts
                            // parsed.
                            outer2.prefsEditor.putInt("autoUnlockValue", n);
                            outer2.prefsEditor.apply();
                            outer2.prefsEditor.putInt("autoLockValue", n2);
                            outer2.prefsEditor.apply();
                        }
                    }
                }
                return;
            }
            default: {
                final OfflineMainActivity.ServiceEventReceiver receiver = this.receiver;
                final Intent intent = this.intent;
                LoadingPopup.dismiss();
                final String stringExtra = intent.getStringExtra("errorTitle");
                final String stringExtra2 = intent.getStringExtra("errorContent");
                final OfflineMainActivity outer = receiver.outer;
                // A pending key release takes precedence, so the broadcast's error title and
                // content are not shown.
                if (outer.releaseKeyPending) {
                    outer.showKeySearchFailedDialog();
                } else if (!outer.isFinishing()) {
                    if (LoadingPopup.popupWindow != null) {
                        outer.runOnUiThread(IndexedDispatchRunnable.task4);
                    }
                    // The earlier dialog is dismissed and cleared first, so outer.dialog only ever
                    // holds the popup built below.
                    final Dialog dialog = outer.dialog;
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            outer.dialog.dismiss();
                        }
                        outer.dialog = null;
                    }
                    final View inflate = ((LayoutInflater) outer.getBaseContext().getSystemService("layout_inflater")).inflate(R.layout.popup_error_message, null);
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(outer);
                    builder.setView(inflate);
                    outer.dialog = builder.create();
                    outer.dialog.setContentView(inflate);
                    // A color value of 0 makes the window background fully transparent, so only
                    // the popup layout's own background shows.
                    outer.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    outer.dialog.show();
                    ((TextView) inflate.findViewById(R.id.popup_error_title_textview)).setText(stringExtra);
                    ((TextView) inflate.findViewById(R.id.popup_error_content_textview)).setText(stringExtra2);
                    // The confirm button is wired to OfflineMenuClickListener with index 1.
                    inflate.findViewById(R.id.popup_error_confirm_textview).setOnClickListener(new OfflineMenuClickListener(outer, 1));
                }
                return;
            }
        }
    }
}
