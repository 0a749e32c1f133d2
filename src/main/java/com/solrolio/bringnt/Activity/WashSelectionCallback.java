/*
 * Handles the wash item list reply for WashSelectionActivity. On success it replaces the
 * activity's washItems with the reply's list and notifies washAdapter. Every outcome hides the
 * progress view, and all outcomes except a transport failure also show an error message when the
 * request did not succeed.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.model.WashItemResponse;

public class WashSelectionCallback implements retrofit2.Callback<WashItemResponse> {
    public final WashSelectionActivity activity;

    @Override
    public void onResponse(retrofit2.Call<WashItemResponse> call, retrofit2.Response<WashItemResponse> response) {
        if (response.isSuccessful()) {
            WashItemResponse select = response.body();
            // The body is dereferenced without a null check, so a successful status is taken to
            // carry a body.
            if (select.getSuccess()) {
                this.activity.progressView.setVisibility(View.GONE);
                // The list is cleared and refilled in place, not reassigned, so any holder of the
                // same list object sees the new items.
                this.activity.washItems.clear();
                this.activity.washItems.addAll(select.getDataList());
                // notifies the adapter's observers that the data changed
                this.activity.washAdapter.notifyDataSetChanged();
            } else {
                this.activity.progressView.setVisibility(View.GONE);
                WashSelectionActivity washSelectionActivity = this.activity;
                // A "success" value of false shows the server's message.
                Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), select.getMessage(), true);
            }
        } else {
            this.activity.progressView.setVisibility(View.GONE);
            WashSelectionActivity washSelectionActivity = this.activity;
            Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<WashItemResponse> call, Throwable t) {
        // A transport failure only hides the spinner, with no message.
        this.activity.progressView.setVisibility(View.GONE);
    }

    public WashSelectionCallback(WashSelectionActivity activity) {
        this.activity = activity;
    }
}
