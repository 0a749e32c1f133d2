package com.solrolio.bringnt.Activity;

import android.view.View;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CarInfo;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;

/**
 * Cancels the user's shared car. It closes the dialog, shows a loading popup and sends the cancel
 * request. VehicleDeleteCallback4 dismisses the popup on both outcomes.
 */
public class SharedCarCancelClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final androidx.appcompat.app.b_2 dialog;
    public final CarInfo vehicle;

    public SharedCarCancelClickListener(MainActivity activity, androidx.appcompat.app.b_2 dialog, CarInfo vehicle) {
        this.activity = activity;
        this.dialog = dialog;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoadingPopup.show(activity.getApplicationContext(), null, activity.getWindow().getDecorView().getRootView());
        MainApiService apiService = ApiClients.getClient_long().b(MainApiService.class);

        String accessToken = SessionPrefs.getAccessToken(activity);
        String carId = vehicle.getId(); // 차량 ID
        boolean resumed = MainActivity.isResumed;

        // The request body carries the car's ID under the key "deviceId".
        HashMap body = MapUtils.createSingleEntryMap("deviceId", carId);

        // 차량 삭제 API 호출
        fc.b_2<ua.i0_2> call = apiService.selfCancelSharedCar(accessToken, body);
        call.o(new VehicleDeleteCallback4(activity));
    }
}
