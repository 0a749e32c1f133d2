/*
 * Retrofit handler for a payment card deletion reply on PaymentManagement: a success flag reloads
 * the cards, anything else shows an error.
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

/**
 * Keeps the screen so it can reload the cards or show an error float message there.
 */
public class PaymentDeleteCallback implements Callback<ResponseBody> {
    public final PaymentManagement paymentManagement;

    public PaymentDeleteCallback(PaymentManagement paymentManagement) {
        this.paymentManagement = paymentManagement;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only responses reported successful are parsed. On success the card list is reloaded;
        // otherwise the server's message is shown as an error.
        if (response.isSuccessful()) {
            try {
                JSONObject json = new JSONObject(response.body().string());
                if (json.optBoolean("success")) {
                    PaymentManagement management = this.paymentManagement;
                    int defaultIndex = PaymentManagement.TAB_DEF_POSITION;
                    // The cards are loaded again rather than removed locally.
                    management.loadPaymentCards();
                } else {
                    PaymentManagement management2 = this.paymentManagement;
                    // The error text is the server's message, empty if absent.
                    Utils.showFloatMessage(management2, management2.getString(R.string.error), json.optString("message"), true);
                }
            } catch (JSONException | IOException e) {
                // Unparseable bodies are only logged, and the screen is left unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * A transport failure does nothing; no message is shown.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
