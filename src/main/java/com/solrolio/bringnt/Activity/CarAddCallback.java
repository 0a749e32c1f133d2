package com.solrolio.bringnt.Activity;

import android.view.View;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the vehicle screen once the server reports the car as added; otherwise the screen stays
 * open.
 */
public class CarAddCallback implements fc.d_2<ua.i0_2> {
    public final VehiclerSelectionActivity activity;

    public CarAddCallback(VehiclerSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        // The loading view is hidden first, whatever the reply holds.
        activity.loadingView.setVisibility(View.GONE);
        try {
            JSONObject resultJson = new JSONObject(response.b.l());
            if (resultJson.optBoolean("success")) {
                activity.finish();
            }
        } catch (JSONException | IOException e) {
            // A non-success reply or one that cannot be parsed leaves the screen open and shows no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
