package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the accident report reply: on success it closes the screen and shows a completion
 * message, otherwise it shows the server message.
 */
public class AccidentReportCallback implements fc.d_2<ua.i0_2> {
    public final AccidentReportActivity activity;

    public AccidentReportCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        // When response.c() is false, nothing is shown and the screen stays open.
        if (response.c()) {
            try {
                JSONObject resultJson = new JSONObject(response.b.l());
                if (resultJson.optBoolean("success")) {
                    activity.finish();
                    Utils.showFloatMessage(activity, activity.getString(R.string.complete_acc), activity.getString(R.string.complete_msg), false);
                } else {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error), resultJson.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                // Parse errors are only logged, and transport failures are ignored, so neither
                // shows a message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) { }
}
