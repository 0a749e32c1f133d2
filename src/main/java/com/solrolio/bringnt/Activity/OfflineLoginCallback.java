/*
 * Handles the login reply sent from the offline main screen. On a true "success" flag it parses
 * the whole body as a UserResponse with Gson and detaches the activity from DeviceManager. It then
 * records the user id with DeviceLogManager, starts MainActivity with the user id and access
 * token, and finishes. A non-2xx reply, an empty body, a false flag, a parse error or a network
 * failure all fall back to OfflineMainActivity.redirectToLoginIfNeeded.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import app.prefs.DeviceManager;

public class OfflineLoginCallback implements Callback<ResponseBody> {
    public final OfflineMainActivity activity;

    public OfflineLoginCallback(OfflineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                OfflineMainActivity.redirectToLoginIfNeeded(activity);
                return;
            }
            JSONObject resultJson = new JSONObject(response.body().string());
            if (resultJson.optBoolean("success")) {
                // Gson reads the same JSON a second time so that the nested data object maps onto
                // typed getters.
                UserResponse user = new Gson().fromJson(resultJson.toString(), UserResponse.class);
                activity.mainHandler.removeCallbacks(null);
                // The listener is removed before leaving, so device events stop reaching this
                // finishing activity.
                DeviceManager.getInstance().removeListener(activity);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(user.getData().getId(), "2.6.1");
                intent.putExtra("userId", user.getData().getId());
                intent.putExtra("accessToken", user.getData().getAccessToken());
                activity.startActivity(intent);
                // finish() comes after startActivity so that the offline screen leaves the stack
                // once MainActivity is launched.
                activity.finish();
            } else {
                OfflineMainActivity.redirectToLoginIfNeeded(activity);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            OfflineMainActivity.redirectToLoginIfNeeded(activity);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        OfflineMainActivity.redirectToLoginIfNeeded(activity);
    }
}
