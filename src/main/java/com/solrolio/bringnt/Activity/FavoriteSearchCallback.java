/*
 * Turns an address search reply into PlaceSearchResult entries for one saved favorite and merges
 * them into FavHomeLocationActivity's address history. The road address and address fields of each
 * document are copied when present. The place name, coordinates and type come from the favorite,
 * not from the reply. Only the first built entry is added to the history, which is then sorted so
 * home comes before office and office before other types, and the place slots are redrawn. Read
 * and parse errors are only logged, and a network failure shows an error dialog.
 */
package com.solrolio.bringnt.Activity;

import android.text.TextUtils;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Address;
import app.model.AddressResult;
import app.model.FavoriteAddress;
import app.model.PageMeta;
import app.model.PlaceSearchResult;
import app.model.RoadAddress;

public class FavoriteSearchCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final FavHomeLocationActivity activity;
    public final FavoriteAddress favorite;

    public FavoriteSearchCallback(FavHomeLocationActivity activity, FavoriteAddress favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            JSONObject resultJson = new JSONObject(response.body().string());
            JSONObject metaJson = resultJson.optJSONObject("meta");
            AddressResult result = new AddressResult();
            PageMeta pageMeta = new PageMeta();
            // optInt gives 0 when total_count is absent.
            pageMeta.setTotalCount(metaJson.optInt("total_count"));
            result.setMeta(pageMeta);
            ArrayList<PlaceSearchResult> documents = new ArrayList<>();
            JSONArray documentsArray = resultJson.optJSONArray("documents");
            for (int i = 0; i < documentsArray.length(); i++) {
                JSONObject documentObject = (JSONObject) documentsArray.get(i);
                PlaceSearchResult doc = new PlaceSearchResult();
                // optJSONObject returns null when the key is missing or not an object, so either
                // address part may be absent.
                JSONObject roadAddressObject = documentObject.optJSONObject("road_address");
                if (roadAddressObject != null) {
                    RoadAddress roadAddress = new RoadAddress();
                    roadAddress.setAddressName(roadAddressObject.optString("address_name"));
                    roadAddress.setRegion1depthName(roadAddressObject.optString("region_1depth_name"));
                    roadAddress.setRegion2depthName(roadAddressObject.optString("region_2depth_name"));
                    roadAddress.setRegion3depthName(roadAddressObject.optString("region_3depth_name"));
                    roadAddress.setRoadName(roadAddressObject.optString("road_name"));
                    roadAddress.setUndergroundYn(roadAddressObject.optString("underground_yn"));
                    roadAddress.setMainBuildingNo(roadAddressObject.optString("main_building_no"));
                    roadAddress.setSubBuildingNo(roadAddressObject.optString("sub_building_no"));
                    roadAddress.setBuildingName(roadAddressObject.optString("building_name"));
                    roadAddress.setZoneNo(roadAddressObject.optString("zone_no"));
                    doc.setRoadAddress(roadAddress);
                }
                JSONObject addressObject = documentObject.optJSONObject("address");
                if (addressObject != null) {
                    Address address = new Address();
                    address.setAddressName(addressObject.optString("address_name"));
                    address.setRegion1depthName(addressObject.optString("region_1depth_name"));
                    address.setRegion2depthName(addressObject.optString("region_2depth_name"));
                    address.setRegion3depthName(addressObject.optString("region_3depth_name"));
                    address.setMountainYn(addressObject.optString("mountain_yn"));
                    address.setMainAddressNo(addressObject.optString("main_address_no"));
                    address.setSubAddressNo(addressObject.optString("sub_address_no"));
                    address.setZipCode(addressObject.optString("zip_code"));
                    doc.setAddress(address);
                }
                // The history field carries the favorite type, and that type also sets the sort
                // rank below.
                doc.setHistory(favorite.getFavoriteType());
                doc.setPlaceName(favorite.getAddressName());
                // Index 0 of the favorite's coordinates becomes x and index 1 becomes y, so the
                // list must hold at least two values.
                doc.setX(String.valueOf(favorite.getAddressLocation().getCoordinates().get(0)));
                doc.setY(String.valueOf(favorite.getAddressLocation().getCoordinates().get(1)));
                // Uses the address name unless it is missing or empty, then the road address name
                // when there is one.
                String addressName = (doc.getAddress() == null || TextUtils.isEmpty(doc.getAddress().getAddressName())) && doc.getRoadAddress() != null
                        ? doc.getRoadAddress().getAddressName()
                        : (doc.getAddress() != null ? doc.getAddress().getAddressName() : "");
                doc.setAddressName(addressName);
                // Matching ignores case, so "home" and "HOME" both get rank 0; any type other than
                // home or office gets rank 2.
                if (favorite.getFavoriteType().equalsIgnoreCase("HOME")) {
                    doc.setSortCount(0);
                } else if (favorite.getFavoriteType().equalsIgnoreCase("OFFICE")) {
                    doc.setSortCount(1);
                } else {
                    doc.setSortCount(2);
                }
                documents.add(doc);
            }
            result.setDocuments(documents);
            // With no documents, nothing is added and the slots are not refreshed.
            if (documents.size() > 0) {
                activity.addressHistory.add(documents.get(0));
                // Subtracting ranks between 0 and 2 cannot overflow. Collections.sort is stable,
                // so entries with equal rank keep their insertion order.
                Collections.sort(activity.addressHistory, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        PlaceSearchResult x0, x1;
                        x0 = (PlaceSearchResult) o1;
                        x1 = (PlaceSearchResult) o2;
                        return x0.getSortCount() - x1.getSortCount();
                    }
                });
                activity.refreshPlaceSlots();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        Utils.showDialog(activity, activity.getString(R.string.error), activity.getString(R.string.error_msg), activity.getString(R.string.ok), null);
    }
}
