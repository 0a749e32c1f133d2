/*
 * Handles the server's reply to adding a payment card. On a 2xx response it parses the raw body as
 * JSON. When the JSON success flag is true it closes the activity and shows a confirmation naming
 * the card; otherwise it shows the server's message under an error title. Other HTTP statuses and
 * network failures show nothing.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewPaymentCallback implements Callback<ResponseBody> {
    public final AddNewPaymentActivity activity;
    public AddNewPaymentCallback(AddNewPaymentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body in one go; a read error or malformed JSON is only
                // logged by the catch below.
                JSONObject object = new JSONObject(response.body().string());
                if (object.optBoolean("success")) {
                    // Built as first string, a space, the card name, then the second string with
                    // no separator; a missing cardName gives an empty name.
                    String message = activity.getString(R.string.succ_msg) +
                            " " +
                            object.optJSONObject("cardInfo").optString("cardName") +
                            activity.getString(R.string.succ_msg_2);
                    activity.finish();
                    Utils.showFloatMessage(activity, "", message, false);
                } else {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error), object.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
