/*
 * UI-thread task for the activity held by MainActivityLoadCallback, with the work chosen by kind.
 * Kind 0 shows the unregister-success popup, reloads customer information and closes the loading
 * popup; any other kind shows the no-key-release dialog.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;

import app.utils.LoadingPopup;

public final class UiTaskRunnable implements Runnable {

    public final int kind;
    public final MainActivityLoadCallback owner;

    public UiTaskRunnable(MainActivityLoadCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                owner.activity.getWindow().getDecorView().getRootView();
                owner.activity.showResultPopup(owner.activity.getApplicationContext(), owner.activity.getString(R.string.un_reg_success), owner.activity.getString(R.string.un_reg_complete), true);
                // Reload the customer information.
                owner.activity.viewModel.getCustomerInformationById(owner.activity.userId, true);
                // The loading popup closes only after the reload request is issued, so it stays up
                // across the success popup.
                LoadingPopup.dismiss();
                return;
            }

            default: {
                boolean resumed = MainActivity.isResumed;
                owner.activity.showNoKeyReleaseDialog();
                return;
            }
        }
    }
}
