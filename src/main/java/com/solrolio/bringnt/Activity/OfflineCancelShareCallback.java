/*
 * Retrofit reply handler for a vehicle deletion on OfflineMainActivity. It closes the loading
 * popup first. On a success flag it shows the completion message, resets the stored device and
 * service state, and reloads the car list; otherwise it shows the server's message.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
public class OfflineCancelShareCallback implements Callback<ResponseBody> {
    
    public final OfflineMainActivity activity;
    
    public OfflineCancelShareCallback(OfflineMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        // The loading popup closes on every response, before the body is checked.
        LoadingPopup.dismiss();
        // An empty body ends here with no message.
        if (response.body() == null) {
            return;
        }
        
        try {
            // string() consumes the body, so it is read once.
            String s = response.body().string();
            JSONObject object = new JSONObject(s);
            // optBoolean treats a missing success key as false. That path shows the failure
            // message, or empty text if message is absent.
            boolean result = object.optBoolean("success");
            if (result) {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.vehicle_deletion_completed),
                        activity.getString(R.string.vehicle_deletion_details),
                        false);
                // After deletion, device info, the saved service type and the service helper are
                // reset before the car list reloads.
                activity.clearSavedDeviceSettings();
                // Removes the ServiceTypeVal entry from Paper's default book.
                Paper.book().delete("ServiceTypeVal");
                // The helper is stopped before it listens again, so only one listening session
                // follows the reset.
                activity.serviceHelper.stopListening();
                activity.serviceHelper.listenCarChanges();
                // The car list reloads last, after the cleared state is in place.
                activity.updateCarList();
            } else {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.vehicle_delete_failed),
                        object.optString("message"),
                        true);
            }
        } catch (JSONException | IOException jsonException) {
            // Parse errors are only logged; the user sees no message.
            jsonException.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
        // A transport failure closes the popup with no message.
        LoadingPopup.dismiss();
    }
}
