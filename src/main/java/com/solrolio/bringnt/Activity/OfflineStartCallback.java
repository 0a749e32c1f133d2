/*
 * Retrofit callback that decides how OfflineMainActivity continues after its start request. Only a
 * JSON reply with success true leads to loginWithAccessToken. An empty body, success false, a
 * parse or read error and a network failure all go to redirectToLoginIfNeeded.
 */
package com.solrolio.bringnt.Activity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineStartCallback implements Callback<ResponseBody> {
    public final OfflineMainActivity activity;

    public OfflineStartCallback(OfflineMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                // An empty body takes the same fallback as a rejected reply, not a separate error
                // path.
                OfflineMainActivity.redirectToLoginIfNeeded(this.activity);
                return;
            }
            JSONObject responseObj = new JSONObject(body.string());
            boolean success = responseObj.optBoolean("success");
            if (success) {
                // Return right after the token login so the redirect below cannot also run for a
                // successful reply.
                OfflineMainActivity.loginWithAccessToken(this.activity);
                return;
            }
            responseObj.optInt("code");
            // Every non-success reply is redirected, whatever its code.
            OfflineMainActivity.redirectToLoginIfNeeded(this.activity);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            OfflineMainActivity.redirectToLoginIfNeeded(this.activity);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        th.printStackTrace();
        OfflineMainActivity.redirectToLoginIfNeeded(this.activity);
    }
}
