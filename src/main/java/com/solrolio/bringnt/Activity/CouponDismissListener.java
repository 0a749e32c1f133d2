package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.b_2;

public class CouponDismissListener implements View.OnClickListener {
    public final CouponManagement couponManagement;
    public final b_2 dialog;

    public CouponDismissListener(CouponManagement couponManagement, b_2 couponUseDialog) {
        this.couponManagement = couponManagement;
        this.dialog = couponUseDialog;
    }

    /**
     * A click first calls registerCoupon() and then closes the dialog.
     */
    @Override
    public void onClick(View view) {
        couponManagement.registerCoupon();
        dialog.dismiss();
    }
}
