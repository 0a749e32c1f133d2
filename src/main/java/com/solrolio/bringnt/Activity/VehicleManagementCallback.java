package com.solrolio.bringnt.Activity;

import android.view.View;

import org.json.JSONObject;

/**
 * Callback that hides the progress view and reloads the vehicle list on success.
 */
public class VehicleManagementCallback implements fc.d_2<ua.i0_2> {
    public final VehicleManagementActivity activity;
    
    public VehicleManagementCallback(VehicleManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(fc.b_2<ua.i0_2> apiCall, fc.y_2<ua.i0_2> response) {
        // Hidden before parsing, so the progress view hides on every response.
        activity.progressView.setVisibility(View.GONE);
        
        // A null body or bad JSON is caught here, and the list is then not reloaded.
        try {
            String s = response.b.l();
            JSONObject object = new JSONObject(s);
            boolean result = object.optBoolean("success");
            if (result) {
                VehicleManagementActivity.reloadVehicleList(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(fc.b_2<ua.i0_2> apiCall, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
    }
}
