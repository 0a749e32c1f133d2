package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WashFeeCallback implements fc.d_2<ua.i0_2> {
    public final WashSelectionActivity activity;

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        if (response.c()) {
            try {
                JSONObject json = new JSONObject(response.b.l());
                if (json.optBoolean("success")) {
                    JSONObject data = json.optJSONObject("data");
                    this.activity.extraFee = data.optInt("additionalFee");
                    WashSelectionActivity.fetchWashPlan(this.activity);
                } else {
                    this.activity.progressView.setVisibility(View.GONE);
                    WashSelectionActivity washSelectionActivity = this.activity;
                    Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), json.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                this.activity.progressView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            this.activity.progressView.setVisibility(View.GONE);
            WashSelectionActivity washSelectionActivity = this.activity;
            Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) {
        this.activity.progressView.setVisibility(View.GONE);
        WashSelectionActivity washSelectionActivity = this.activity;
        Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
    }

    public WashFeeCallback(WashSelectionActivity activity) {
        this.activity = activity;
    }
}
