package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Closes the given dialog on click and does nothing else.
 */
public class DismissDialogListener implements View.OnClickListener {
    public final b_2 dialog;

    public DismissDialogListener(CouponManagement couponManagement, b_2 couponEnrollDialog) {
        this.dialog = couponEnrollDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
