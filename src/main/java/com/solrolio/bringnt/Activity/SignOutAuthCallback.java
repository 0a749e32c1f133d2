/*
 * Handles the reply to the sign-out auth-code request. The loading popup is dismissed first on
 * every outcome. A success reply is mapped with Gson into SignOutAuthCodeModel, its auth key is
 * stored in activity.message, and then the code dialog is shown.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.utils.LoadingPopup;

public class SignOutAuthCallback implements Callback<ResponseBody> {
    public final ProfileActivity activity;

    public SignOutAuthCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissing before any parsing keeps the popup from staying up when the body is null or
        // the JSON is malformed.
        LoadingPopup.dismiss();

        try {
            if (response.body() == null) {
                return;
            }
            JSONObject jObject = new JSONObject(response.body().string());
            boolean result = jObject.optBoolean("success");
            if (result) {
                ProfileActivity.SignOutAuthCodeModel data = new Gson().fromJson(jObject.toString(), ProfileActivity.SignOutAuthCodeModel.class);
                Log.d("MainService", "onResponse: auth key received");
                activity.message = data.getAuthKey();
                // 다이얼로그 표시
                ProfileActivity.showSignOutAuthCodeDialog(activity);

            } else {
                // A failed reply only reads code here; no message or dialog is shown.
                int code = jObject.optInt("code");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LoadingPopup.dismiss();
    }
}
