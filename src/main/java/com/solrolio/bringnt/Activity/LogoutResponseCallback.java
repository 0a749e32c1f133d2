/*
 * Handles the logout reply for ProfileActivity by parsing the raw body as JSON. When success is
 * true, or the code field is 499, it clears the saved session, empties the shared car map,
 * unsubscribes from the NOTICE_CLIENT topic and restarts on LoginActivity. Other codes, an empty
 * body and a network failure leave the user on the profile screen.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;


import org.json.JSONException;
import org.json.JSONObject;

import app.order.MainRepository;
import app.utils.SessionPrefs;

public class LogoutResponseCallback implements Callback<ResponseBody> {

    public final ProfileActivity activity;

    public LogoutResponseCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // A null body ends the call silently, with no message and no sign-out.
            if (response.body() == null) {
                return;
            }
            JSONObject responseJson = new JSONObject(response.body().string());

            // optBoolean returns false when the key is missing, so a body without success goes to
            // the error branch.
            if (responseJson.optBoolean("success")) {
                SessionPrefs.clearSession(activity);
                MainRepository.carsById.clear();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");

                // 로그인 화면으로 이동
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK drops the existing back stack, so Back from the login
                // screen cannot return to the profile.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(loginIntent);
                activity.finish();
            } else {
                int errorCode = responseJson.optInt("code");
                // Code 499 gets the same local sign-out as a success; any other code is ignored.
                if (errorCode == 499) {
                    SessionPrefs.clearSession(activity);
                    MainRepository.carsById.clear();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");

                    // 로그인 화면으로 이동
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(loginIntent);
                    activity.finish();
                }
            }
        } catch (JSONException | IOException e) {
            // Malformed JSON or a failed body read is only printed; no navigation happens.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
