/*
 * Handles the Retrofit reply to the coupon list request of a CouponSelectionActivity, writing
 * straight into that activity's coupons list, adapter and views. A failed call, a non-2xx response
 * or a body with success false each ends in an error message. A successful body replaces the
 * coupon list and switches between showing the list and showing the empty-state text.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.model.CouponListResponse;

public class CouponListCallback implements retrofit2.Callback<CouponListResponse> {
    public final CouponSelectionActivity activity;

    public CouponListCallback(CouponSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(retrofit2.Call<CouponListResponse> call, Throwable t) {
        Utils.showFloatMessage(activity,
                activity.getString(R.string.error),
                activity.getString(R.string.error_get_data),
                true);
    }

    @Override
    public void onResponse(retrofit2.Call<CouponListResponse> call, retrofit2.Response<CouponListResponse> response) {
        if (response.isSuccessful()) {
            CouponListResponse couponListResponse = response.body();

            if (couponListResponse.getSuccess()) {
                // Clearing before addAll makes the list mirror the latest server reply, so
                // repeated loads do not pile up duplicate coupons.
                activity.coupons.clear();
                activity.coupons.addAll(couponListResponse.getDataList());

                if (activity.coupons.size() > 0) {
                    activity.emptyTextView.setVisibility(View.GONE);
                    activity.titleText.setVisibility(View.VISIBLE);
                    activity.couponList.setVisibility(View.VISIBLE);

                    // The title carries the count; for example, three coupons give the coupon_have
                    // text followed by " (3)".
                    activity.titleText.setText(
                            activity.getString(R.string.coupon_have)
                                    + " (" + activity.coupons.size() + ")");

                    // The adapter is notified only here; the empty branch hides the list instead
                    // of redrawing it.
                    activity.couponAdapter.notifyDataSetChanged();
                } else {
                    activity.emptyTextView.setVisibility(View.VISIBLE);
                    activity.titleText.setVisibility(View.GONE);
                    activity.couponList.setVisibility(View.GONE);
                }
            } else {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.error),
                        couponListResponse.getMessage(),
                        true);
            }
        } else {
            Utils.showFloatMessage(activity,
                    activity.getString(R.string.error),
                    activity.getString(R.string.error_get_data),
                    true);
        }
    }
}
