/*
 * Handles the server reply to an accident report submission and hides the activity's progress view
 * on every path: a failed call, a non-2xx status, or a 2xx reply. An error message is shown only
 * when a 2xx body reports success as false or cannot be read as JSON.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentReportSubmitCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final AccidentReportActivity activity;

    public AccidentReportSubmitCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        // A network failure only hides the spinner, and no message reaches the user.
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // optBoolean yields false when "success" is missing, so a body without that key
                // takes the error branch and shows the server's "message", or an empty string if
                // that key is absent too.
                if (jsonObject.optBoolean("success")) {
                    activity.progressView.setVisibility(View.GONE);
                } else {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error), jsonObject.optString("message"), true);
                    activity.progressView.setVisibility(View.GONE);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                activity.progressView.setVisibility(View.GONE);
                Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failde_order), true);
            }
        } else {
            // When response.isSuccessful() is false, the progress view is hidden and no message is shown.
            activity.progressView.setVisibility(View.GONE);
        }
    }
}
