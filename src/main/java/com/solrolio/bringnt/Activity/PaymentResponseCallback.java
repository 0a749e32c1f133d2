/*
 * Handles the reply to a payment request. On an HTTP success the body is parsed as JSON; then
 * either the card list is reloaded or the server's message is shown. Replies that are not HTTP
 * successes, and network failures, are ignored.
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

public class PaymentResponseCallback implements Callback<ResponseBody> {
    public final PaymentManagement paymentManagement;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                JSONObject baseJson = new JSONObject(response.body().string());
                // optBoolean gives false when "success" is missing, so such a body takes the error
                // path. The message is empty if "message" is also missing.
                boolean isSuccess = baseJson.optBoolean("success");

                if (isSuccess) {
                    this.paymentManagement.loadPaymentCards();
                } else {
                    Utils.showFloatMessage(this.paymentManagement, this.paymentManagement.getString(R.string.error), baseJson.optString("message"), true);
                }
            }
            catch (JSONException | IOException e) {
                // A body that cannot be read or is not valid JSON is only printed; the user sees
                // nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    public PaymentResponseCallback(PaymentManagement paymentManagement2) {
        this.paymentManagement = paymentManagement2;
    }
}
