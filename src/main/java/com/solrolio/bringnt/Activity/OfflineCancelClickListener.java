package com.solrolio.bringnt.Activity;

import retrofit2.Call;
import retrofit2.Callback;

import android.view.View;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CarInfo;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;

import java.util.HashMap;

/**
 * Click listener that dismisses the dialog and cancels sharing of the given vehicle.
 */
public class OfflineCancelClickListener implements View.OnClickListener {
    public final OfflineMainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final CarInfo vehicle;

    public OfflineCancelClickListener(OfflineMainActivity activity,
                                           androidx.appcompat.app.AlertDialog dialog,
                                           CarInfo vehicle) {
        this.activity = activity;
        this.dialog = dialog;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes and the loading popup shows before the request. OfflineCancelShareCallback
        // dismisses the popup on both response and failure.
        dialog.dismiss();
        LoadingPopup.show(activity.getApplicationContext(), null,
                activity.getWindow().getDecorView().getRootView());

        String deviceId = vehicle.getId();

        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);

        // The request body holds only the vehicle's id, under deviceId.
        HashMap body = MapUtils.createSingleEntryMap("deviceId", deviceId);

        apiService.selfCancelSharedCar(SessionPrefs.getAccessToken(activity), body)
                .enqueue(new OfflineCancelShareCallback(activity));
    }
}
