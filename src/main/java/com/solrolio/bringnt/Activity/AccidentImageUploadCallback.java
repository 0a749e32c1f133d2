/*
 * Handles the server's reply to an accident-photo upload. A successful reply adds the returned
 * file path to the activity's image list and refreshes its adapter, then passes the same path to
 * AccidentReportActivity.fetchOrderCallPrice. Every failing path hides the activity's progress
 * view.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentImageUploadCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final AccidentReportActivity activity;

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // The body can be read only once, so it is read here and parsed in one step; a
                // read or parse error goes to the catch below.
                JSONObject json = new JSONObject(response.body().string());
                if (json.optBoolean("success")) {
                    // The same "s3FilePath" value is stored here and sent to fetchOrderCallPrice,
                    // and the progress view stays visible on this path.
                    this.activity.images.add(json.optString("s3FilePath"));
                    // notifies the adapter's observers that the data changed
                    this.activity.adapter.notifyDataSetChanged();
                    AccidentReportActivity.fetchOrderCallPrice(this.activity, json.optString("s3FilePath"));
                } else {
                    this.activity.progressView.setVisibility(View.GONE);
                    AccidentReportActivity accidentReportActivity = this.activity;
                    // The server's "message" text is shown to the user.
                    Utils.showFloatMessage(accidentReportActivity, accidentReportActivity.getString(R.string.error), json.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                this.activity.progressView.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            // A non-2xx reply only hides the spinner and shows the user no message.
            this.activity.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        // A transport failure is handled like a non-2xx reply: the spinner is hidden and nothing
        // else happens.
        this.activity.progressView.setVisibility(View.GONE);
    }

    public AccidentImageUploadCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }
}
