package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.b_2;

public class TimeTableCancelListener implements View.OnClickListener {
    public final b_2 dialog;

    public TimeTableCancelListener(TimeTableSelectionActivity activity, b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
