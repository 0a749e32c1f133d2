/*
 * Click listener that dismisses the coupon enroll AlertDialog; the CouponManagement argument is
 * accepted by the constructor but not stored.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(CouponManagement couponManagement, AlertDialog couponEnrollDialog) {
        this.dialog = couponEnrollDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
