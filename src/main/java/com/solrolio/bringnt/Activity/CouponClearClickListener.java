/*
 * Removes every request entry listed under the "coupon" key group from the shared
 * Utils.requestMap, closes its dialog, and then has CarWashActivity refresh its form.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.Utils.Utils;

import java.util.List;

public class CouponClearClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final CarWashActivity activity;

    public CouponClearClickListener(CarWashActivity carWashActivity, AlertDialog dialog2) {
        this.activity = carWashActivity;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View view) {
        // The double cast turns the untyped value from returnKeyList into a list of key strings.
        List<String> key = (List<String>) (List) Utils.returnKeyList().get("coupon");
        for (String keyItem : key){
            Utils.requestMap.remove(keyItem);
        }
        this.dialog.dismiss();
        // This runs after the removals, so the refreshed form no longer holds the coupon fields.
        CarWashActivity.updateFormState(this.activity);
    }
}
