/*
 * Handles the reply from the additional-fee request on WashSelectionActivity. A JSON reply with
 * "success" true stores "additionalFee" from its "data" object as the activity's extraFee and then
 * calls WashSelectionActivity.fetchWashPlan. Every other outcome hides the progress view, and all
 * outcomes except a read or parse error also show an error message.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WashFeeCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final WashSelectionActivity activity;

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body is read once and parsed. A read or JSON error goes to the catch, which
                // hides the spinner but shows no message.
                JSONObject json = new JSONObject(response.body().string());
                if (json.optBoolean("success")) {
                    JSONObject data = json.optJSONObject("data");
                    // optInt gives 0 when "additionalFee" is missing or not a number.
                    this.activity.extraFee = data.optInt("additionalFee");
                    // extraFee is assigned before fetchWashPlan is called, and the spinner stays
                    // visible on this path.
                    WashSelectionActivity.fetchWashPlan(this.activity);
                } else {
                    this.activity.progressView.setVisibility(View.GONE);
                    WashSelectionActivity washSelectionActivity = this.activity;
                    // A "success" value of false shows the server's "message" text.
                    Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), json.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                this.activity.progressView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            // Non-2xx replies and transport failures show the same generic error_msg text.
            this.activity.progressView.setVisibility(View.GONE);
            WashSelectionActivity washSelectionActivity = this.activity;
            Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        this.activity.progressView.setVisibility(View.GONE);
        WashSelectionActivity washSelectionActivity = this.activity;
        Utils.showFloatMessage(washSelectionActivity, washSelectionActivity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
    }

    public WashFeeCallback(WashSelectionActivity activity) {
        this.activity = activity;
    }
}
