/*
 * Handles the reply to the OTP login request. A reply whose JSON has "success" true is mapped to
 * UserResponse, stored on the activity and passed to LoginActivity.signInWithToken. Every other
 * outcome restores the submit button, hides the loading animation and, depending on the case,
 * shows a dialog or a floating message.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;
import android.view.View;

import app.model.UserResponse;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOtpCallback implements Callback<ResponseBody> {
    public final LoginActivity loginActivity;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure shows the error_otp text in an alert dialog after restoring the
        // button.
        this.loginActivity.otpSubmitButton.setVisibility(View.VISIBLE);
        this.loginActivity.submitGif2.setVisibility(View.GONE);
        LoginActivity loginActivity = this.loginActivity;
        loginActivity.showAlertDialog(loginActivity.getString(R.string.error), this.loginActivity.getString(R.string.error_otp), this.loginActivity.getString(R.string.ok));
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // The error body is used when there is no normal body, so a non-2xx reply's JSON
            // reaches the same "success" check.
            ResponseBody body = response.body() != null ? response.body() : response.errorBody();
            JSONObject json = new JSONObject(body.string());

            if (json.optBoolean("success")) {
                Gson gson = new Gson();
                // The JSON is turned back into a string and mapped with Gson. The result is stored
                // on the activity before signInWithToken is called with the same object.
                this.loginActivity.loginResponse = gson.fromJson(json.toString(), UserResponse.class);
                // The button stays hidden on this path while sign-in goes on.
                Log.d("MainService", "onResponse: " + this.loginActivity.loginResponse.getData().getId());
                LoginActivity.signInWithToken(this.loginActivity, this.loginActivity.loginResponse);
            } else {
                this.loginActivity.otpSubmitButton.setVisibility(View.VISIBLE);
                this.loginActivity.submitGif2.setVisibility(View.GONE);
                // A "code" of 401 shows the invalid_number dialog. Any other code shows the
                // server's "message" as a floating message.
                if (json.optInt("code") == 401) {
                    LoginActivity activity = this.loginActivity;
                    activity.showAlertDialog("", activity.getString(R.string.invalid_number), "");
                } else {
                    Utils.showFloatMessage(this.loginActivity, "", json.optString("message"), true);
                }
            }

        } catch (JSONException | IOException e) {
            // A read or parse error still brings back the submit button so the screen is not stuck
            // loading.
            e.printStackTrace();
            this.loginActivity.otpSubmitButton.setVisibility(View.VISIBLE);
            this.loginActivity.submitGif2.setVisibility(View.GONE);
        }
    }

    public LoginOtpCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }
}
