/*
 * Click listener that only dismisses the AlertDialog it was built with and does nothing else to
 * the activity.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class OfflineDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public OfflineDismissListener(OfflineMainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
