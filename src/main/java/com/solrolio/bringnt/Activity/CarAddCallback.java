/*
 * Finishes the add-car request started by AddCarClickListener. The progress view is hidden on
 * every outcome. The activity closes only when the JSON body has a true "success" field, and an
 * empty body, a false flag or a read or parse error leaves the screen open with no message.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAddCallback implements Callback<ResponseBody> {
    public final VehiclerSelectionActivity activity;

    public CarAddCallback(VehiclerSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);
        try {
            if (response.body() == null) {
                return;
            }
            JSONObject resultJson = new JSONObject(response.body().string());
            if (resultJson.optBoolean("success")) {
                activity.finish();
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
