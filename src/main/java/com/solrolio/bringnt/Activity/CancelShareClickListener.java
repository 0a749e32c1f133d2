/*
 * Cancels the user's own access to a shared car once the user confirms. The click closes the
 * dialog, shows the progress view and sends the car's id as "deviceId" through the
 * ApiClients.getClient_long() client. The call is queued asynchronously, so onClick returns before
 * any reply.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CarInfo;
import app.utils.SessionPrefs;

import java.util.HashMap;
import java.util.Objects;

public class CancelShareClickListener implements View.OnClickListener {
    public final VehicleManagementActivity activity;
    public final AlertDialog dialog;
    public final CarInfo car;

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.progressView.setVisibility(View.VISIBLE);
        // The id comes from the CarInfo given at construction, which is the car the dialog was
        // opened for.
        String deviceIdToCancel = this.car.getId();

        VehicleManagementActivity vehicleManagementActivity = this.activity;
        Objects.requireNonNull(vehicleManagementActivity);
        MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);
        // The body holds exactly one entry, keyed "deviceId".
        HashMap bodyMap = MapUtils.createSingleEntryMap("deviceId", deviceIdToCancel);

        // The token is read at click time; the result goes to CancelShareCallback on the same
        // activity.
        mainApiService.selfCancelSharedCar(SessionPrefs.getAccessToken(vehicleManagementActivity), bodyMap).enqueue(new CancelShareCallback(vehicleManagementActivity));
    }

    public CancelShareClickListener(VehicleManagementActivity vehicleManagementActivity, AlertDialog alertDialog, CarInfo shareCar) {
        this.activity = vehicleManagementActivity;
        this.dialog = alertDialog;
        this.car = shareCar;
    }
}
