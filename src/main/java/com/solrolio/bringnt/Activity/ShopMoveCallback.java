/*
 * Retrofit callback that turns a web token reply into a banner navigation on MainActivity. Replies
 * that are not 2xx, and replies with no body, are logged with their status and dropped. A parsed
 * reply with success false does nothing, and transport failures are only logged.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of MainApiService.getWebToken for the shopping service: opens the shop banner link with the web
 * token ({"success": true, "token": "..."}).
 */
public class ShopMoveCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public ShopMoveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful accepts the whole 200–299 range, unlike the callbacks here that test for
        // exactly 200.
        if (!response.isSuccessful() || response.body() == null) {
            Log.w("ShopMoveCallback", "getWebToken returned HTTP " + response.code());
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optBoolean("success")) {
                // bannerMap is read when the reply arrives, so the link opened is whatever the map
                // holds at that moment.
                activity.openBannerLink(json.optString("token"), activity.bannerMap);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w("ShopMoveCallback", "getWebToken failed", t);
    }
}
