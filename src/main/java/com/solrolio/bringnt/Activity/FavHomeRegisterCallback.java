/*
 * Retrofit callback for a request that registers a favourite place, and reports the result on
 * FavHomeLocationActivity through Utils.showFloatMessage. When the JSON reply has success true, it
 * shows a success notice with the message given at construction and reloads the activity's
 * favourite list. When success is false, it shows the server's own "message" as an error. An empty
 * body, unparseable JSON, a body read error and a network failure each show the same generic
 * registration-failure error.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavHomeRegisterCallback implements Callback<ResponseBody> {
    public final FavHomeLocationActivity activity;
    public final String message;

    public FavHomeRegisterCallback(FavHomeLocationActivity favHomeLocationActivity, String message) {
        this.activity = favHomeLocationActivity;
        this.message = message;
    }

    @Override
    public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.failed_reg_place), true);
                return;
            }
            // body.string() consumes the response stream, so the body is read exactly once, here.
            JSONObject responseObj = new JSONObject(body.string());
            if (responseObj.optBoolean("success")) {
                Utils.showFloatMessage(this.activity, this.activity.getString(R.string.success_reg_place), this.message, false);
                FavHomeLocationActivity favHomeLocationActivity = this.activity;
                // Reloading after a success brings the newly registered place into the displayed
                // list.
                favHomeLocationActivity.loadFavoriteLocations();
                return;
            }
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), responseObj.optString("message"), true);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.failed_reg_place), true);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> apiCall, Throwable th) {
        FavHomeLocationActivity favHomeLocationActivity = this.activity;
        Utils.showFloatMessage(favHomeLocationActivity, favHomeLocationActivity.getString(R.string.error), this.activity.getString(R.string.failed_reg_place), true);
    }
}
