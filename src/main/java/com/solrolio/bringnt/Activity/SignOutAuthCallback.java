package com.solrolio.bringnt.Activity;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import fc.b_2;
import fc.d_2;
import fc.y_2;
import ua.i0_2;
import app.utils.LoadingPopup;

/**
 * Receives the sign-out auth key and shows the code dialog.
 */
public class SignOutAuthCallback implements d_2<i0_2> {
    public final ProfileActivity activity;

    public SignOutAuthCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b_2<i0_2> call, y_2<i0_2> response) {
        // The popup closes on every response, before parsing.
        LoadingPopup.dismiss();

        try {
            JSONObject jObject = new JSONObject(response.b.l());
            boolean result = jObject.optBoolean("success");
            if (result) {
                ProfileActivity.SignOutAuthCodeModel data = new Gson().fromJson(jObject.toString(), ProfileActivity.SignOutAuthCodeModel.class);
                // Logs only that a key arrived, never the key itself.
                Log.d("MainService", "onResponse: auth key received");
                // The key is stored before the dialog opens, so it is already in place when the
                // dialog is shown.
                activity.message = data.getAuthKey();
                // 다이얼로그 표시
                ProfileActivity.showSignOutAuthCodeDialog(activity);

            } else {
                // When "success" is false, nothing is shown to the user.
                int code = jObject.optInt("code");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(b_2<i0_2> call, Throwable t) {
        LoadingPopup.dismiss();
    }
}
