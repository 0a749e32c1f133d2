package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;

import app.utils.LoadingPopup;

/**
 * Index 0 shows the unregister success popup and dismisses the loading popup. Any other index only
 * calls showKeySearchFailedDialog and does not dismiss the loading popup here.
 */
public final class OfflineUnregisterRunnable implements Runnable {
    public final int taskIndex;
    public final OfflineSyncCallback owner;

    public OfflineUnregisterRunnable(OfflineSyncCallback offlineSyncCallback, int n) {
        this.taskIndex = n;
        this.owner = offlineSyncCallback;
    }

    @Override
    public final void run() {
        if (this.taskIndex != 0) {
            this.owner.activity.showKeySearchFailedDialog();
            return;
        }
        OfflineSyncCallback offlineSyncCallback = this.owner;
        offlineSyncCallback.activity.getWindow().getDecorView().getRootView();
        offlineSyncCallback.activity.showResultPopup(offlineSyncCallback.activity.getApplicationContext(), offlineSyncCallback.activity.getString(R.string.un_reg_success), offlineSyncCallback.activity.getString(R.string.un_reg_complete), true);

        LoadingPopup.dismiss();
    }
}
