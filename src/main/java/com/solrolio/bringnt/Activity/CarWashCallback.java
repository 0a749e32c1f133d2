/*
 * Retrofit reply handler for a service order: it hides the progress view first, then shows either
 * the ordered service's confirmation dialog or an error float message. Non-2xx replies, unreadable
 * bodies and transport failures all end with the same failde_order text.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to the service order of CarWashActivity: on "success" the confirmation dialog
 * for the ordered service, otherwise the server's "message".
 */
public class CarWashCallback implements Callback<ResponseBody> {
    public final CarWashActivity activity;

    public CarWashCallback(CarWashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);
        // A non-2xx reply is not parsed; it shows the generic order failure.
        if (!response.isSuccessful()) {
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failde_order), true);
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optBoolean("success")) {
                // The service name comes from the static Utils.ServiceType as read when the reply
                // arrives, not from the request itself.
                CarWashActivity.showConfirmDialog(activity, Utils.serviceNameConverter(Utils.ServiceType));
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), json.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            // Parse errors show the same generic failure as the other failure paths.
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failde_order), true);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failde_order), true);
    }
}
