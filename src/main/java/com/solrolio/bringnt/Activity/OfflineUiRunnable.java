/*
 * Runs one of several UI updates on an OfflineMainActivity, chosen by the kind given to the
 * constructor. Kind 0 sets a fixed offline notice, kinds 1 and 2 react to the activity's
 * releaseKeyPending flag, and kinds 3 and 4 re-enable the open and close buttons. Kinds 5 and 6
 * show the unregister-success popup, and any other kind shows the unregister-failure popup. Kinds
 * 2, 5, 6 and the default dismiss the shared loading popup through the static LoadingPopup.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import security.BaseActivity;
import app.utils.LoadingPopup;

import com.solrolio.bringnt.R;

public final class OfflineUiRunnable implements Runnable {


    public final int kind;

    /**
     * Assigned on every constructor path, since the switch there has only a default arm.
     */
    public final OfflineMainActivity activity;

    public OfflineUiRunnable(OfflineMainActivity activity, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = activity;
        }
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                BaseActivity offlineMainActivity = this.activity;

                ((TextView) offlineMainActivity.findViewById(R.id.text_offline_refresh))
                        .setText("\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0 \ubd88\uac00\ub85c \uc624\ud504\ub77c\uc778 \ubaa8\ub4dc\uac00 \uc2e4\ud589\ub429\ub2c8\ub2e4.");
                return;
            }

            case 1: {
                OfflineMainActivity mainActivity = this.activity;
                // Kind 1 does nothing unless releaseKeyPending is set, in which case it opens the
                // release-key dialog.
                if (mainActivity.releaseKeyPending) {
                    mainActivity.showReleaseKeyDialog();
                    return;
                }
                return;
            }

            case 2: {
                OfflineMainActivity activity = this.activity;

                final OfflineMainActivity offlineMainActivity2 = this.activity;

                // fwUpdateLayout may be null, so it is hidden only when it exists.
                if (offlineMainActivity2.fwUpdateLayout != null) {
                    offlineMainActivity2.fwUpdateLayout.setVisibility(View.GONE);
                }
                LoadingPopup.dismiss();
                // With a release pending, the key search is reported as failed; otherwise the top
                // bar, battery image and status text are set to the unknown-battery state.
                if (activity.releaseKeyPending) {
                    activity.showKeySearchFailedDialog();
                } else {
                    activity.existTopLayout.setBackgroundResource(R.drawable.top_corner_radius_gray);
                    // Glide loads the battery_unknown drawable into batteryImage using the
                    // application context.
                    com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(R.drawable.battery_unknown).into(activity.batteryImage);
                    activity.keyStatusText.setText(activity.getString(R.string.show_battery_when_open_close_clicked));
                }
                return;
            }

            case 3: {
                BaseActivity offlineMainActivity4 = this.activity;

                // Kinds 3 and 4 do the same thing: both buttons are enabled again.
                offlineMainActivity4.findViewById(R.id.openButton).setEnabled(true);
                offlineMainActivity4.findViewById(R.id.closeButton).setEnabled(true);
                return;
            }

            case 4: {
                BaseActivity offlineMainActivity5 = this.activity;

                offlineMainActivity5.findViewById(R.id.openButton).setEnabled(true);
                offlineMainActivity5.findViewById(R.id.closeButton).setEnabled(true);
                return;
            }

            case 5: {
                OfflineMainActivity offlineMainActivity6 = this.activity;

                Context applicationContext = offlineMainActivity6.getApplicationContext();
                String string = offlineMainActivity6.getString(R.string.un_reg_success);
                String string2 = offlineMainActivity6.getString(R.string.un_reg_complete);
                View rootLayout = offlineMainActivity6.getWindow().getDecorView().getRootView();
                // Kind 5 shows the success popup before dismissing the loading popup, while kind 6
                // dismisses it first; both end with the same pair of strings and the flag true.
                offlineMainActivity6.showResultPopup(applicationContext, string, string2, true);
                LoadingPopup.dismiss();
                return;
            }

            case 6: {
                OfflineMainActivity offlineMainActivity7 = this.activity;

                LoadingPopup.dismiss();
                Context applicationContext = offlineMainActivity7.getApplicationContext();
                String string = offlineMainActivity7.getString(R.string.un_reg_success);
                String string2 = offlineMainActivity7.getString(R.string.un_reg_complete);
                View rootLayout = offlineMainActivity7.getWindow().getDecorView().getRootView();
                offlineMainActivity7.showResultPopup(applicationContext, string, string2, true);
                return;
            }

            default: {
                OfflineMainActivity offlineMainActivity8 = this.activity;

                LoadingPopup.dismiss();
                Context applicationContext = offlineMainActivity8.getApplicationContext();
                String string = offlineMainActivity8.getString(R.string.un_reg_fail);
                String string2 = offlineMainActivity8.getString(R.string.un_reg_not_allowed);
                View rootLayout = offlineMainActivity8.getWindow().getDecorView().getRootView();
                // Every kind outside 0 to 6 shows the failure strings with the flag false.
                offlineMainActivity8.showResultPopup(applicationContext, string, string2, false);
                return;
            }
        }
    }
}
