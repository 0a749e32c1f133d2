/*
 * Handles the server reply to deleting a favorite place from FavHomeLocationActivity. A true
 * "success" flag shows a message that names the deleted place and reloads the favorite list. A
 * false flag shows the server's message. An empty body, unreadable JSON or a network failure all
 * show the same deletion-failed error.
 */
package com.solrolio.bringnt.Activity;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.FavoriteAddress;

public class FavoriteDeleteCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final FavHomeLocationActivity activity;
    public final FavoriteAddress favorite;

    public FavoriteDeleteCallback(FavHomeLocationActivity activity, FavoriteAddress favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            if (response.body() == null) {
                // Throwing here sends an empty body to the catch below, so it gets the same error
                // message as unreadable JSON.
                throw new IOException("Empty response body");
            }
            JSONObject resultJson = new JSONObject(response.body().string());
            if (resultJson.optBoolean("success")) {
                // The place name goes in brackets ahead of the localized text, so a favorite named
                // Home gives "[Home] " followed by that text.
                String message = "[" + favorite.getAddressName() + "] " + activity.getString(R.string.failed_reg_deleted);
                Utils.showFloatMessage(activity, activity.getString(R.string.place_deleted), message, false);
                // The list is reloaded from the server so the deleted place disappears from the
                // screen.
                activity.loadFavoriteLocations();
            } else {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), resultJson.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failed_reg_deletion), true);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.failed_reg_deletion), true);
    }
}
