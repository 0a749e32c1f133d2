package com.solrolio.bringnt.Activity;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import app.auth.kd;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.MainRepository;
import app.utils.SessionPrefs;

/**
 * Handles the logout reply for ProfileActivity. On success, or on error code 499, it clears the
 * local session and cars and restarts at the login screen.
 */
public class LogoutResponseCallback implements fc.d_2<ua.i0_2> {

    public final ProfileActivity activity;

    public LogoutResponseCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(fc.b_2<ua.i0_2> call, fc.y_2<ua.i0_2> response) {
        try {
            JSONObject responseJson = new JSONObject(response.b.l());

            // optBoolean gives false when "success" is missing, so such a reply goes to the
            // error-code branch.
            if (responseJson.optBoolean("success")) {
                SessionPrefs.clearSession(activity);
                MainRepository.carsById.clear();
                FirebaseMessaging.c().i.q(new kd("NOTICE_CLIENT", 8));

                // 로그인 화면으로 이동
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(loginIntent);
                activity.finish();
            } else {
                int errorCode = responseJson.optInt("code");
                // Code 499 gets the same cleanup as success. Any other code, or a missing one
                // (optInt gives 0), changes nothing.
                if (errorCode == 499) {
                    SessionPrefs.clearSession(activity);
                    MainRepository.carsById.clear();
                    FirebaseMessaging.c().i.q(new kd("NOTICE_CLIENT", 8));

                    // 로그인 화면으로 이동
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(loginIntent);
                    activity.finish();
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a network failure the session is kept and the screen stays as it is.
     */
    @Override
    public void onFailure(fc.b_2<ua.i0_2> call, Throwable t) {

    }
}
