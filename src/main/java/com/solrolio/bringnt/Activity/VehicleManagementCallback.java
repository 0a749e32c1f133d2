/*
 * Handles the reply to a vehicle list change. The progress view is hidden on every response and on
 * every failure. The list is reloaded only when the JSON "success" flag is true.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.view.View;

import org.json.JSONObject;

/**
 * Callback that hides the progress view and reloads the vehicle list on success.
 */
public class VehicleManagementCallback implements Callback<ResponseBody> {
    public final VehicleManagementActivity activity;
    
    public VehicleManagementCallback(VehicleManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);
        
        try {
            // A null body or unreadable JSON throws here. The catch below prints it, and the list
            // is not reloaded.
            String s = response.body().string();
            JSONObject object = new JSONObject(s);
            // optBoolean returns false when "success" is missing or is not a boolean, so no reload
            // happens.
            boolean result = object.optBoolean("success");
            if (result) {
                VehicleManagementActivity.reloadVehicleList(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
        // On a network failure the progress view is hidden and the vehicle list is left as it was.
        activity.progressView.setVisibility(View.GONE);
    }
}
