/*
 * Handles the vehicle registration reply. The progress view is hidden first, both for a reply and
 * for a network failure. A true JSON success flag shows a completion message, clears the car
 * number and owner name inputs, and reloads the vehicle list. A false flag shows the server
 * message under a failure title.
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

public class VehicleRegistrationCallback implements Callback<ResponseBody> {
    public final VehicleManagementActivity activity;
    public VehicleRegistrationCallback(VehicleManagementActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);
        try {
            // Retrofit gives a null body for non-2xx responses, so those end here with no message.
            if (response.body() == null) {
                return;
            }
            JSONObject object = new JSONObject(response.body().string());
            // The inputs are cleared only on success, so a failed attempt keeps what the user
            // typed.
            if (object.optBoolean("success")) {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_reg_completed), activity.getString(R.string.vehicle_reg_details), false);
                activity.carNumberInput.setText("");
                activity.ownerNameInput.setText("");
                VehicleManagementActivity.reloadVehicleList(activity);
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_reg_failed), object.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
    }
}
