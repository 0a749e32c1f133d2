/*
 * Handles the server reply to an accident report sent from AccidentReportActivity. A successful
 * HTTP reply whose JSON body has a true "success" field closes the screen and shows a completion
 * message. A false flag shows the server's "message" text as an error, and read or parse failures
 * are only logged.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccidentReportCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final AccidentReportActivity activity;

    public AccidentReportCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        // When response.isSuccessful() is false, nothing is shown and the screen stays open.
        if (response.isSuccessful()) {
            try {
                // OkHttp's body can be read only once, so it is read as a string and parsed in a
                // single step.
                JSONObject resultJson = new JSONObject(response.body().string());
                if (resultJson.optBoolean("success")) {
                    activity.finish();
                    Utils.showFloatMessage(activity, activity.getString(R.string.complete_acc), activity.getString(R.string.complete_msg), false);
                } else {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error), resultJson.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A network failure is ignored, so no message appears and the report screen stays open for
     * another try.
     */
    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) { }
}
