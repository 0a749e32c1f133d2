/*
 * Retrofit callback for the splash screen's auto-login request. When the JSON reply has success
 * true, it maps the whole reply into a UserResponse, stores it on SplashActivity and passes it to
 * signInFirebase. Every other outcome hides the auto-login layout and falls back to the offline
 * main screen if SessionPrefs holds a stored, still-valid token, and to the login screen
 * otherwise. A rejected reply without a usable token also shows the server message and sends an
 * error log. A network failure shows an invalid-token dialog after choosing the screen.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.Gson;

import app.model.UserResponse;
import okhttp3.ResponseBody;
import app.utils.SessionPrefs;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashLoadCallback implements Callback<ResponseBody> {
    public final SplashActivity activity;
    public SplashLoadCallback(final SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        try {
            final ResponseBody body = response.body();
            if (body == null) {
                // Throwing sends an empty body into the catch block, so it gets the same
                // offline-or-login fallback as unreadable JSON.
                throw new IOException("Empty response body");
            }
            final JSONObject responseObj = new JSONObject(body.string());
            final boolean success = responseObj.optBoolean("success");
            if (success) {
                final Gson gson = new Gson();
                // Gson parses the JSON text again, so UserResponse fields must match the reply's
                // key names to be filled.
                this.activity.loginResponse = gson.fromJson(responseObj.toString(), UserResponse.class);
                SplashActivity.signInFirebase(this.activity, this.activity.loginResponse);
            }
            else {
                this.activity.autoLoginLayout.setVisibility(View.GONE);
                // Both checks must pass; a token that is stored but not valid still ends on the
                // login screen.
                if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
                    this.activity.goToOfflineMain();
                }
                else {
                    Utils.showDialog(this.activity, "", responseObj.optString("message"), this.activity.getString(R.string.ok), null);
                    // The log line is the current time, a hyphen, and then the server message.
                    Utils.sendErrorLog(this.activity, Calendar.getInstance().getTime() + "-" + responseObj.optString("message"));
                    this.activity.goToLogin();
                }
            }
        }
        catch (final JSONException | IOException e) {
            // Unlike a rejected reply, a parse or read error shows no dialog and sends no log.
            this.activity.autoLoginLayout.setVisibility(View.GONE);
            if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
                this.activity.goToOfflineMain();
            }
            else {
                this.activity.goToLogin();
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
        this.activity.autoLoginLayout.setVisibility(View.GONE);
        if (SessionPrefs.hasStoredToken() && SessionPrefs.hasValidToken()) {
            this.activity.goToOfflineMain();
        }
        else {
            this.activity.goToLogin();
        }
        // This dialog is shown after the navigation above, on whichever screen was chosen.
        Utils.showDialog(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.invalid_login_token), this.activity.getString(R.string.ok), null);
    }
}
