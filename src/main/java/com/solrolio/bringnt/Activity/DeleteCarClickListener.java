/*
 * Ties one car to a confirm button: the click becomes a single deleteCar request built from the
 * stored access token and the car's id.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CarInfo;
import app.utils.SessionPrefs;

/**
 * Closes the deletion dialog, shows progress and sends the delete request for this car;
 * VehicleDeleteCallback handles the reply.
 */
public class DeleteCarClickListener implements View.OnClickListener {
    public final VehicleManagementActivity activity;
    public final AlertDialog dialog;
    public final CarInfo car;

    public DeleteCarClickListener(VehicleManagementActivity activity, AlertDialog dialog, CarInfo car) {
        this.activity = activity;
        this.dialog = dialog;
        this.car = car;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the request is sent, so the progress view is what stays on
        // screen.
        dialog.dismiss();
        activity.progressView.setVisibility(View.VISIBLE);
        MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);
        // The body is a one-entry map from deviceId to the car's id; the token comes from
        // SessionPrefs and is empty if none is stored.
        mainApiService.deleteCar(SessionPrefs.getAccessToken(activity), MapUtils.createSingleEntryMap("deviceId", car.getId()))
                .enqueue(new VehicleDeleteCallback(activity));
    }
}
