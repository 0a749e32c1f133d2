/*
 * Handles the server reply to a vehicle deletion for VehicleManagementActivity. The progress view
 * is hidden first, on every reply and on failure. A JSON body with success true shows a completion
 * message and reloads the vehicle list; otherwise the server's message is shown as an error.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleDeleteCallback implements Callback<ResponseBody> {

    public final VehicleManagementActivity activity;

    public VehicleDeleteCallback(VehicleManagementActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);

        try {
            ResponseBody body = response.body();
            // Retrofit leaves body() null for non-2xx replies, so those end here with no message.
            if (body == null) {
                return;
            }
            JSONObject responseJson = new JSONObject(body.string());
            if (responseJson.optBoolean("success")) {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_deletion_completed),
                        activity.getString(R.string.vehicle_deletion_details), false);
                // The reload is a static call that takes the activity, and it runs only after the
                // server confirms the deletion.
                VehicleManagementActivity.reloadVehicleList(activity);
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_delete_failed),
                        responseJson.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            // A body that cannot be read or parsed is only printed, and no message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
    }
}
