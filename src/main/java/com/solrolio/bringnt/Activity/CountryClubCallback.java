/*
 * Retrofit handler for the club list reply. On success, Gson maps the JSON dataList into
 * ClubCategory items; these replace the activity's cities, and its adapter is refreshed. Any other
 * outcome shows an error float message, and the progress view is hidden on every path.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ClubCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills SelectCountryClubActivity's city list from the golf club list reply
 * ({success, message, dataList: [ClubCategory]}).
 */
public class CountryClubCallback implements Callback<ResponseBody> {
    public final SelectCountryClubActivity activity;

    public CountryClubCallback(SelectCountryClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressView.setVisibility(View.GONE);
        if (!response.isSuccessful()) {
            // Non-2xx replies reuse onFailure with a null throwable, which onFailure never reads,
            // so they show the same error_get_data message.
            onFailure(call, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optBoolean("success")) {
                // A missing dataList throws JSONException, caught below as a data error.
                List<ClubCategory> cities = new Gson().fromJson(json.getJSONArray("dataList").toString(),
                        new TypeToken<List<ClubCategory>>() {}.getType());
                // The existing list is cleared and refilled instead of replaced, and
                // notifyDataSetChanged redraws it.
                activity.cities.clear();
                activity.cities.addAll(cities);
                activity.cityAdapter.notifyDataSetChanged();
            } else {
                // success false shows the server's message, empty if absent.
                Utils.showFloatMessage(activity, activity.getString(R.string.error), json.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressView.setVisibility(View.GONE);
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
    }
}
