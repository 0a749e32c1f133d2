/*
 * Turns an address search reply into an AddressResult and writes the resulting address text into
 * the activity's addressTextView. The body is parsed once: the meta total count is stored first,
 * then each entry of "documents" becomes a PlaceSearchResult that carries a RoadAddress and/or an
 * Address when those sub-objects exist. A zero count shows an unsupported-area message, but
 * parsing still runs, and the text view is updated only when the count is positive. A transport
 * failure or a missing body shows a generic error dialog, while JSON or read errors are only
 * printed.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.Address;
import app.model.AddressResult;
import app.model.PageMeta;
import app.model.PlaceSearchResult;
import app.model.RoadAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSearchCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final AccidentReportActivity activity;

    public AddressSearchCallback(AccidentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        Utils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.error_msg), activity.getString(R.string.ok), null);
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {

        okhttp3.ResponseBody body = response.body();
        // A missing body gets the same dialog as a transport failure, so the user sees one error
        // for both.
        if (body == null) {
            Utils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.error_msg), activity.getString(R.string.ok), null);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body.string());
            JSONObject meta = jsonObject.optJSONObject("meta");
            Log.e("TAGS", "respone " + jsonObject);
            AddressResult addressResult = new AddressResult();
            PageMeta pageMeta = new PageMeta();
            // optInt returns 0 when "total_count" is absent or not a number, which sends the reply
            // down the zero-count path.
            pageMeta.setTotalCount(meta.optInt("total_count"));
            addressResult.setMeta(pageMeta);
            if (pageMeta.getTotalCount() == 0) {
                // Any exception from showing the message is swallowed, so building the result
                // below still runs.
                try {
                    Utils.showUnSupportedMessage(activity);
                } catch (Exception e) {
                }
            }
            // A JSON error while walking the documents is caught here, and the text view stays
            // unchanged.
            try {
                List<PlaceSearchResult> addressResultList = new ArrayList<>();
                JSONArray documents = jsonObject.optJSONArray("documents");
                for (int i = 0; i < documents.length(); i++) {
                    JSONObject document = (JSONObject) documents.get(i);
                    PlaceSearchResult placeSearchResult = new PlaceSearchResult();

                    // optJSONObject gives null when the key is missing or is not an object, so
                    // that document keeps no road address; each string field falls back to an
                    // empty string through optString.
                    JSONObject roadAddressJson = document.optJSONObject("road_address");
                    if (roadAddressJson != null) {
                        RoadAddress roadAddress = new RoadAddress();
                        roadAddress.setAddressName(roadAddressJson.optString("address_name"));
                        roadAddress.setRegion1depthName(roadAddressJson.optString("region_1depth_name"));
                        roadAddress.setRegion2depthName(roadAddressJson.optString("region_2depth_name"));
                        roadAddress.setRegion3depthName(roadAddressJson.optString("region_3depth_name"));
                        roadAddress.setRoadName(roadAddressJson.optString("road_name"));
                        roadAddress.setUndergroundYn(roadAddressJson.optString("underground_yn"));
                        roadAddress.setMainBuildingNo(roadAddressJson.optString("main_building_no"));
                        roadAddress.setSubBuildingNo(roadAddressJson.optString("sub_building_no"));
                        roadAddress.setBuildingName(roadAddressJson.optString("building_name"));
                        roadAddress.setZoneNo(roadAddressJson.optString("zone_no"));
                        placeSearchResult.setRoadAddress(roadAddress);
                    }

                    // Handled the same way as the road address: a document may carry either one,
                    // both or neither, and it is added to the list in every case.
                    JSONObject addressJson = document.optJSONObject("address");
                    if (addressJson != null) {
                        Address address = new Address();
                        address.setAddressName(addressJson.optString("address_name"));
                        address.setRegion1depthName(addressJson.optString("region_1depth_name"));
                        address.setRegion2depthName(addressJson.optString("region_2depth_name"));
                        address.setRegion3depthName(addressJson.optString("region_3depth_name"));
                        address.setMountainYn(addressJson.optString("mountain_yn"));
                        address.setMainAddressNo(addressJson.optString("main_address_no"));
                        address.setSubAddressNo(addressJson.optString("sub_address_no"));
                        address.setZipCode(addressJson.optString("zip_code"));
                        placeSearchResult.setAddress(address);
                    }
                    addressResultList.add(placeSearchResult);
                }
                addressResult.setDocuments(addressResultList);

                if (addressResult.getMeta().getTotalCount() > 0) {
                    String addrOnly = addressResult.getAddrOnly();
                    // Drops everything up to and including the first line break. For "A\nB" the
                    // newline is at index 1, giving "B". With no newline indexOf returns -1, so
                    // substring(0) keeps the whole text, and a newline at index 0 leaves the text
                    // untouched.
                    addrOnly = addrOnly.indexOf("\n") != 0 ? addrOnly.substring(addrOnly.indexOf("\n") + 1, addrOnly.length()) : addrOnly;

                    activity.addressTextView.setText(addrOnly);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
