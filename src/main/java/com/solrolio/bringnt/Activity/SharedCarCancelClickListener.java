package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.view.View;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CarInfo;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;

/**
 * Cancels the user's shared car. It closes the dialog, shows a loading popup and sends the cancel
 * request. SharedCarCancelCallback dismisses the popup on both outcomes.
 */
public class SharedCarCancelClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final CarInfo vehicle;

    public SharedCarCancelClickListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog, CarInfo vehicle) {
        this.activity = activity;
        this.dialog = dialog;
        this.vehicle = vehicle;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoadingPopup.show(activity.getApplicationContext(), null, activity.getWindow().getDecorView().getRootView());
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);

        String accessToken = SessionPrefs.getAccessToken(activity);
        String carId = vehicle.getId(); // 차량 ID
        boolean resumed = MainActivity.isResumed;

        // The request body carries the car's ID under the key "deviceId".
        HashMap body = MapUtils.createSingleEntryMap("deviceId", carId);

        // 차량 삭제 API 호출
        Call<ResponseBody> call = apiService.selfCancelSharedCar(accessToken, body);
        call.enqueue(new SharedCarCancelCallback(activity));
    }
}
