/*
 * Handles the POI search reply for the club chosen in SelectCountryClubActivity and turns the
 * first match into a map of values for the caller. On a good reply it builds a static map image
 * URL from the POI's name and front coordinates. It then fills one entry per key from the "golf"
 * key list, taking name, address and phone from the static selectedClub and coordinates from the
 * POI. The map goes into the result Intent under "GOLFMAP" with RESULT_OK, and the activity is
 * finished. An error object in the body or a non-2xx status shows a floating error message
 * instead.
 */
package com.solrolio.bringnt.Activity;

import app.api.ApiClients;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.model.PoiSearchResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

public class GolfClubSearchCallback implements Callback<PoiSearchResponse> {
    /**
     * Used both for the floating messages and for setting the result and finishing.
     */
    public final SelectCountryClubActivity activity;

    public GolfClubSearchCallback(SelectCountryClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<PoiSearchResponse> call, Response<PoiSearchResponse> response) {
        if (response.isSuccessful()) {
            PoiSearchResponse responseBody = response.body();
            if (responseBody != null) {
                // A body carrying an error object shows that error's message and keeps the
                // activity open.
                if (responseBody.getError() != null) {
                    Utils.showFloatMessage(activity, activity.getString(R.string.error),
                            responseBody.getError().getMessage(), true);
                } else {
                    // Only the first POI is used; an empty result leaves the activity open.
                    PoiSearchResponse.PoiInfo poiInfo = responseBody.getSearchPoiInfo().getPois().getPoi().isEmpty()
                            ? null : responseBody.getSearchPoiInfo().getPois().getPoi().get(0);
                    if (poiInfo != null) {
                        // The three tokens in the template are replaced by the POI name and its
                        // front latitude and longitude. The marker therefore uses the same
                        // coordinates as the lat and lng entries below.
                        String mapUrl = ApiClients.url("https://maps.googleapis.com/maps/api/staticmap?center=CENTER_STRING&markers=color:blue%7CXLAT,XLNG&zoom=18.5&size=600x400&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY")
                                .replaceAll("CENTER_STRING", poiInfo.getName())
                                .replaceAll("XLAT", poiInfo.getFrontLat())
                                .replaceAll("XLNG", poiInfo.getFrontLon());
                        HashMap<String, String> valueArrayList = new HashMap<>();
                        List<String> keyList = (List<String>) Utils.returnKeyList().get("golf");
                        // the last "_" part of each key selects the value stored for it
                        for (String keyValue : keyList) {
                            // Example: the key "golf_club_lat" splits into golf, club and lat, and
                            // the last part "lat" selects the POI front latitude. A key with no
                            // "_" uses the whole key as its last part.
                            String[] keyLastArray = keyValue.split("_");
                            String keyLast = keyLastArray[keyLastArray.length - 1];
                            String value;
                            switch (keyLast) {
                                case "url":
                                    valueArrayList.put(keyValue, mapUrl);
                                    // continue skips the shared put below, because the URL was
                                    // already stored under this key.
                                    continue;
                                case "name":
                                    value = SelectCountryClubActivity.selectedClub.getName();
                                    break;
                                case "lat":
                                    value = poiInfo.getFrontLat();
                                    break;
                                case "lng":
                                    value = poiInfo.getFrontLon();
                                    break;
                                case "address":
                                    value = SelectCountryClubActivity.selectedClub.getAddress();
                                    break;
                                case "phone":
                                    value = SelectCountryClubActivity.selectedClub.getPhone();
                                    break;
                                default:
                                    // Keys ending in any other part get no entry in the returned
                                    // map.
                                    continue;
                            }
                            valueArrayList.put(keyValue, value);
                        }
                        // The key query value is masked before logging: everything from "&key=" to
                        // the end of the URL becomes "&key=***".
                        Log.e("TAGS", "url " + mapUrl.replaceAll("&key=.*$", "&key=***"));
                        Intent intent = new Intent();
                        intent.putExtra("GOLFMAP", valueArrayList);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        } else {

            // Only a non-2xx status reaches here. A 2xx reply with a null body, or with no POI,
            // shows nothing.
            Utils.showFloatMessage(activity, activity.getString(R.string.error),
                    activity.getString(R.string.error_msg), true);

        }
    }

    @Override
    public void onFailure(Call<PoiSearchResponse> call, Throwable t) {
        // A transport failure only hides the progress view; no message is shown.
        activity.progressView.setVisibility(View.GONE);
    }
}
