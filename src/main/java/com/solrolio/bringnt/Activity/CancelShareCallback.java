/*
 * Retrofit callback for a vehicle deletion reply on VehicleManagementActivity: the body's success
 * flag picks a completion or failure float message.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

/**
 * One instance serves one request; it keeps the activity to reach its progress view and reload its
 * vehicle list.
 */
public class CancelShareCallback implements Callback<ResponseBody> {
    public final VehicleManagementActivity activity;

    public CancelShareCallback(VehicleManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The progress view is hidden first on every outcome, including failures and parse errors.
        this.activity.progressView.setVisibility(View.GONE);
        try {
            // The body is parsed without checking the HTTP status; the "success" flag alone
            // decides the message shown.
            if (response.body() == null) {
                // An empty body ends here with no message; the progress view is already hidden.
                return;
            }
            // string() consumes the body, so it is read only once.
            JSONObject json = new JSONObject(response.body().string());
            if (json.optBoolean("success")) {
                VehicleManagementActivity current = this.activity;
                Utils.showFloatMessage(
                        current,
                        current.getString(R.string.vehicle_deletion_completed),
                        this.activity.getString(R.string.vehicle_deletion_details),
                        false);
                // The vehicle list is reloaded only after a confirmed deletion.
                VehicleManagementActivity.reloadVehicleList(this.activity);
            } else {
                VehicleManagementActivity current = this.activity;
                // The failure text is the server's message, or empty if the key is absent.
                Utils.showFloatMessage(
                        current,
                        current.getString(R.string.vehicle_delete_failed),
                        json.optString("message"),
                        true);
            }
        } catch (JSONException | IOException e) {
            // A parse or read error is only logged; no message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure only hides the progress view; the user sees no message.
        this.activity.progressView.setVisibility(View.GONE);
    }
}
