package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import model.WashItemResponse;

public class WashSelectionCallback implements fc.d_2<WashItemResponse> {
    public final WashSelectionActivity activity;

    @Override
    public void onResponse(fc.b_2<WashItemResponse> call, fc.y_2<WashItemResponse> response) {
        if (response.c()) {
            WashItemResponse select = response.b;
            if (select.getSuccess()) {
                this.activity.progressView.setVisibility(View.GONE);
                this.activity.washItems.clear();
                this.activity.washItems.addAll(select.getDataList());
                // notifies the adapter's observers that the data changed
                this.activity.washAdapter.a.b();
            } else {
                this.activity.progressView.setVisibility(View.GONE);
                WashSelectionActivity washSelectionActivity = this.activity;
                Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), select.getMessage(), true);
            }
        } else {
            this.activity.progressView.setVisibility(View.GONE);
            WashSelectionActivity washSelectionActivity = this.activity;
            Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(fc.b_2<WashItemResponse> call, Throwable t) {
        this.activity.progressView.setVisibility(View.GONE);
    }

    public WashSelectionCallback(WashSelectionActivity activity) {
        this.activity = activity;
    }
}
