/*
 * Click listener built from a CouponManagement screen and its coupon-use AlertDialog. Its click
 * handler does one thing, dismissing that dialog, and leaves the coupon list to the screen.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CouponDismissListener implements View.OnClickListener {
    public final CouponManagement couponManagement;
    public final AlertDialog dialog;

    public CouponDismissListener(CouponManagement couponManagement, AlertDialog couponUseDialog) {
        this.couponManagement = couponManagement;
        this.dialog = couponUseDialog;
    }

    /**
     * A click closes the dialog; registerCoupon() has already reloaded the list.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
