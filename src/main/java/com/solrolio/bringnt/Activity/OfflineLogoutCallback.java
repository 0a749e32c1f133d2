/*
 * Handles the logout reply on the offline screen. Only a JSON reply with "success" true clears the
 * saved session and MainRepository.carsById, unsubscribes from the "NOTICE_CLIENT" topic, starts
 * LoginActivity with the given flags and finishes the current activity.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import app.order.MainRepository;
import app.utils.SessionPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineLogoutCallback implements Callback<ResponseBody> {
    public final OfflineMainActivity activity;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A missing body returns at once, so a non-2xx reply does nothing here.
            if (response.body() == null) return;
            JSONObject json = new JSONObject(response.body().string());
            if (json.optBoolean("success")) {
                SessionPrefs.clearSession(this.activity);
                // The static car map is cleared along with the session, so entries from the
                // logged-out account are not kept.
                MainRepository.carsById.clear();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");

                Intent intent = new Intent(this.activity, LoginActivity.class);
                intent.addFlags(67141632);
                this.activity.startActivity(intent);
                // The offline activity is finished after the login screen is started.
                this.activity.finish();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    public OfflineLogoutCallback(OfflineMainActivity activity) {
        this.activity = activity;
    }
}
