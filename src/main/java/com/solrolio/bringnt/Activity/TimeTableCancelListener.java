/*
 * Closes the time-table dialog when its cancel button is clicked; the activity argument is not
 * stored.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class TimeTableCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public TimeTableCancelListener(TimeTableSelectionActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
