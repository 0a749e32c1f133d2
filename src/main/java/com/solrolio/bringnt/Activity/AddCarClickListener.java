/*
 * Handles the click on the add-car confirmation dialog. It closes the dialog, shows the activity's
 * progress view, and posts the chosen sub-model id and the entered registration number to the
 * add-car endpoint. CarAddCallback then hides the progress view and closes the activity on
 * success.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.utils.SessionPrefs;

public class AddCarClickListener implements View.OnClickListener {
    public final VehiclerSelectionActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AddCarClickListener(VehiclerSelectionActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.progressView.setVisibility(View.VISIBLE);
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        // selectedSubModel is static on VehiclerSelectionActivity, so it must already be set when
        // this click fires.
        params.put("masterCarId", VehiclerSelectionActivity.selectedSubModel.getId());
        params.put("registrationNumber", activity.carNumber);
        apiService.addCar(SessionPrefs.getAccessToken(activity), params).enqueue(new CarAddCallback(activity));
    }
}
