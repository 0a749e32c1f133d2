package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.utils.LoadingPopup;

import io.paperdb.Paper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback class for handling the server response to removing a shared vehicle.
 */
public class VehicleDeleteCallback3 implements fc.d_2<ua.i0_2> {
    
    public final OfflineMainActivity activity;
    
    public VehicleDeleteCallback3(OfflineMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(fc.b_2<ua.i0_2> apiCall, fc.y_2<ua.i0_2> response) {
        // The loading popup closes on every response, before the body is checked.
        LoadingPopup.dismiss();
        if (response.b == null) {
            return;
        }
        
        try {
            String s = response.b.l();
            JSONObject object = new JSONObject(s);
            // optBoolean treats a missing success key as false. That path shows the failure
            // message, or empty text if message is absent.
            boolean result = object.optBoolean("success");
            if (result) {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.vehicle_deletion_completed),
                        activity.getString(R.string.vehicle_deletion_details),
                        false);
                int defaultNumber = OfflineMainActivity.DEFAULT_VALUE;
                // After deletion, device info, the saved service type and the service helper are
                // reset before the car list reloads.
                activity.resetDeviceInfo();
                Paper.book().delete("ServiceTypeVal");
                activity.serviceHelper.reset();
                activity.serviceHelper.refresh();
                activity.reloadCarList();
            } else {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.vehicle_delete_failed),
                        object.optString("message"),
                        true);
            }
        } catch (JSONException | IOException jsonException) {
            jsonException.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(fc.b_2<ua.i0_2> apiCall, Throwable t) {
        LoadingPopup.dismiss();
    }
}
