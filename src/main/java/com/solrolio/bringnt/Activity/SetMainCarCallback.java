/*
 * Handles the reply to setting the user's main car, and both outcomes first post a UI task. When
 * the response's JSON has success set to true, it disconnects BLE if the chosen device differs
 * from the view model's, stores the new device id and reloads customer information. A missing
 * body, a false flag or a parse error changes nothing else.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ble.BleManager;

public class SetMainCarCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public SetMainCarCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.i("setMainCar Log fail", call.toString());
        activity.runOnUiThread(DeferredTask.TASK_4);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.runOnUiThread(InitTask.TASK_4);
        try {
            if (response.body() == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject(response.body().string());
            boolean success = jsonObject.optBoolean("success");
            Log.i("setMainCar Log", jsonObject.toString());
            if (success) {
                // The comparison must come before setDeviceId, so the old link is dropped only
                // when the device actually changes.
                if (!activity.viewModel.getDeviceId().equals(activity.deviceId)) {
                    BleManager.getInstance().disconnectAndClear();
                }
                activity.viewModel.setDeviceId(activity.deviceId);
                activity.viewModel.getCustomerInformationById(activity.userId, true);
                return;
            }
            return;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
