/*
 * Retrofit callback for MainActivity's logout request. The reply is handled the same way when its
 * JSON has success true or a code of 499. In both cases it clears the stored session and
 * MainRepository's cached cars, unsubscribes from the NOTICE_CLIENT push topic, starts
 * LoginActivity in a fresh task and finishes MainActivity. Any other reply, an empty body, a parse
 * or read error, or a network failure leaves the user on the current screen with no message shown.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import okhttp3.ResponseBody;
import app.order.MainRepository;
import app.utils.SessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainLogoutCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public MainLogoutCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        try {
            if (response.body() == null) {
                return;
            }
            JSONObject responseObj = new JSONObject(response.body().string());
            boolean success = responseObj.optBoolean("success");
            if (success) {
                // Session and car cache are cleared before navigating, so the login screen starts
                // with no leftover user state.
                SessionPrefs.clearSession(activity);
                MainRepository.carsById.clear();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");

                Intent intent = new Intent(activity, com.solrolio.bringnt.Activity.LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login
                // screen cannot return to screens from the ended session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            int code = responseObj.optInt("code");
            // A 499 code runs the same teardown even though success is false, so the local session
            // is dropped in this case too.
            if (code == 499) {
                SessionPrefs.clearSession(activity);
                MainRepository.carsById.clear();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");
                Intent intent = new Intent(activity, com.solrolio.bringnt.Activity.LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable th) {
    }
}
