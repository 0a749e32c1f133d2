package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import fc.b_2;
import fc.d_2;
import fc.y_2;
import ua.i0_2;

public class AddNewPaymentCallback implements d_2<i0_2> {
    public final AddNewPaymentActivity activity;
    public AddNewPaymentCallback(AddNewPaymentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(b_2<i0_2> call, y_2<i0_2> response) {
        // Nothing happens when c() is false or the call fails.
        if (response.c()) {
            try {
                JSONObject object = new JSONObject(response.b.l());
                if (object.optBoolean("success")) {
                    // The message is succ_msg, then a space, then the card name, then succ_msg_2.
                    String message = activity.getString(R.string.succ_msg) +
                            " " +
                            object.optJSONObject("cardInfo").optString("cardName") +
                            activity.getString(R.string.succ_msg_2);
                    // The screen is finished first, and the message is then shown with this
                    // activity as context.
                    activity.finish();
                    Utils.showFloatMessage(activity, "", message, false);
                } else {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error), object.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                // Parse errors are only logged, and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(b_2<i0_2> call, Throwable t) {
    }
}
