/*
 * Retrofit callback for a place search that CarWashActivity makes for one map coordinate. The JSON
 * is copied field by field into the AddressResult, PageMeta, PlaceSearchResult, RoadAddress and
 * Address models. The branch taken then depends on the total count, the address text and whether
 * lng lies inside the service polygon. Writes go to the static Utils.requestMap and to the
 * activity input chosen by selectedPointIndex, and updateFormState runs last so the form reflects
 * whatever was written or cleared.
 */
package com.solrolio.bringnt.Activity;

import android.text.TextUtils;
import android.util.Log;

import com.solrolio.bringnt.Utils.Utils;
import com.naver.maps.geometry.LatLng;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Address;
import app.model.AddressResult;
import app.model.PageMeta;
import app.model.PlaceSearchResult;
import app.model.RoadAddress;
import app.order.MainRepository;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Converts a place search JSON response into an AddressResult. It then either stores the chosen
 * point in the shared request map and shows it on the map, or clears the input and reports the
 * area as unsupported.
 */
public class ServicePlaceSearchCallback implements Callback<ResponseBody> {
    public final CarWashActivity activity;
    /**
     * The coordinate the search was made for; it is both the point tested against the polygon and
     * the value stored under the _loc key.
     */
    public final LatLng lng;

    public ServicePlaceSearchCallback(CarWashActivity activity, LatLng lng) {
        this.activity = activity;
        this.lng = lng;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {

            // JSON and body-read errors are caught at the end and skip updateFormState. If "meta"
            // or "documents" is absent, opt returns null, and the NullPointerException that
            // follows is outside that catch.
            if (response.body() == null) return;
            // ResponseBody.string() reads the whole body and closes it, so the body can be read
            // only this once.
            JSONObject jObject = new JSONObject(response.body().string());
            Log.e("TAGS", "object " + jObject + " url " + call.request().url());

            JSONObject jMeta = jObject.optJSONObject("meta");

            AddressResult addressResult = new AddressResult();

            PageMeta meta = new PageMeta();
            // optInt yields 0 when total_count is missing or not numeric, which sends the result
            // down the no-result branch below.
            meta.setTotalCount(jMeta.optInt("total_count"));
            addressResult.setMeta(meta);

            ArrayList<PlaceSearchResult> documents = new ArrayList<>();

            JSONArray jArray = jObject.optJSONArray("documents");
            // Each place keeps whichever of road_address and address is present, and either one
            // may be missing. For absent keys optString yields "".
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject temp = (JSONObject) jArray.get(i);


                // A place with neither key is still added, with both its road address and its
                // address left unset.
                PlaceSearchResult place = new PlaceSearchResult();

                JSONObject road_address = temp.optJSONObject("road_address");
                if (road_address != null) {
                    RoadAddress roadAddr = new RoadAddress();
                    // optString turns numeric JSON values into text, so building numbers and zone
                    // numbers are stored as strings.
                    roadAddr.setAddressName(road_address.optString("address_name"));
                    roadAddr.setRegion1depthName(road_address.optString("region_1depth_name"));
                    roadAddr.setRegion2depthName(road_address.optString("region_2depth_name"));
                    roadAddr.setRegion3depthName(road_address.optString("region_3depth_name"));
                    roadAddr.setRoadName(road_address.optString("road_name"));
                    roadAddr.setUndergroundYn(road_address.optString("underground_yn"));
                    roadAddr.setMainBuildingNo(road_address.optString("main_building_no"));
                    roadAddr.setSubBuildingNo(road_address.optString("sub_building_no"));
                    roadAddr.setBuildingName(road_address.optString("building_name"));
                    roadAddr.setZoneNo(road_address.optString("zone_no"));
                    place.setRoadAddress(roadAddr);
                }

                JSONObject address = temp.optJSONObject("address");
                if (address != null) {
                    Address place_address = new Address();
                    place_address.setAddressName(address.optString("address_name"));
                    place_address.setRegion1depthName(address.optString("region_1depth_name"));
                    place_address.setRegion2depthName(address.optString("region_2depth_name"));
                    place_address.setRegion3depthName(address.optString("region_3depth_name"));
                    place_address.setMountainYn(address.optString("mountain_yn"));
                    place_address.setMainAddressNo(address.optString("main_address_no"));
                    place_address.setSubAddressNo(address.optString("sub_address_no"));
                    place_address.setZipCode(address.optString("zip_code"));
                    place.setAddress(place_address);
                }
                documents.add(place);
            }

            // Three outcomes follow: no results; a non-empty address inside the polygon, which is
            // stored and shown; or a non-empty address outside it, which is cleared and reported.
            // Results whose address text is null or empty match neither branch, and only
            // updateFormState runs.
            addressResult.setDocuments(documents);


            // With no results, the map moves to a fixed coordinate and nothing is written to the
            // request map.
            if (addressResult.getMeta().getTotalCount() == 0) // 검색 결과가 없는 경우
            {
                String[] permissions = CarWashActivity.locationPermissions;
                activity.showLocation(new LatLng(37.56650778426782, 126.97794509874058), false);
            } else if (addressResult.getAddrOnly() != null && !TextUtils.isEmpty(addressResult.getAddrOnly())) {

                // The polygon test uses lng, the coordinate passed to this callback, not a
                // coordinate from the response.
                if (CarWashActivity.isInsidePolygon(activity, lng)) { //polygon 내부 좌표

                    // key is the lower-cased name of the form required at the selected point,
                    // taken from the serviceRequiredForms list for the current ServiceType. It
                    // prefixes the three requestMap entries written below.
                    String key = "";

                    // For delivery, point index 2 uses form 1, so it shares index 1's key.
                    // replaceAll takes a regex, and "FormType.Start" becomes the key "start".
                    if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery) && activity.selectedPointIndex == 2)
                        key = (Utils.serviceRequiredForms().get(Utils.ServiceType).get(1)).toString().replaceAll("FormType.", "").toLowerCase();
                    else
                        key = (Utils.serviceRequiredForms().get(Utils.ServiceType).get(activity.selectedPointIndex)).toString().replaceAll("FormType.", "").toLowerCase();


                    // Example: the key "start" stores start_poi, start_addr and start_loc.
                    Utils.requestMap.put(key + "_poi", addressResult.getPOI());
                    Utils.requestMap.put(key + "_addr", addressResult.getAddrOnly());
                    // The _loc entry holds the LatLng object itself, while the _poi and _addr
                    // entries hold text.
                    Utils.requestMap.put(key + "_loc", lng);


                    // Field routing matches the key choice. For delivery, index 2 writes
                    // partInput, the same field as index 1.
                    if (activity.selectedPointIndex == 0) {
                        // Index 0 fills the start field, 1 the part field, and 2 the package field
                        // except for delivery. Any other index fills no field but still gets
                        // requestMap entries.
                        activity.startAddressInput.setText(addressResult.getAddrOnly());
                    } else if (activity.selectedPointIndex == 1) {
                        activity.partInput.setText(addressResult.getAddrOnly());
                    } else if (activity.selectedPointIndex == 2) {
                        if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery)) {
                            activity.partInput.setText(addressResult.getAddrOnly());
                        } else {
                            activity.packageInput.setText(addressResult.getAddrOnly());
                        }
                    }

                    // The address is also stored under the service type, e.g. a ServiceType of
                    // "Delivery" gives "delivery_addr".
                    Utils.updateMap(Utils.ServiceType.toLowerCase() + "_addr", addressResult.getAddrOnly());

                    // 위치를 나타내는 코드를 추가
                    activity.showLocation(lng, true);
                } else {

                    String address = "";

                    if (!TextUtils.isEmpty(addressResult.getAddrOnly())) {
                        if (addressResult.getAddrOnly().split(" ")[0] != null) {
                            if (addressResult.getAddrOnly().split(" ")[0].contains("경기")) {
                                address = addressResult.getAddrOnly().split(" ")[1];
                            } else {
                                Utils.minimizeAddress(addressResult.getAddrOnly().split(" ")[0]);
                            }
                        }
                    }


                    //////// Service에 따른 문구 변경 ///////
                    // Only the field of the point being picked is cleared; delivery's point 2 is
                    // partInput, as above.
                    if (activity.selectedPointIndex == 0) {
                        activity.startAddressInput.setText("");
                    } else if (activity.selectedPointIndex == 1) {
                        activity.partInput.setText("");
                    } else if (activity.selectedPointIndex == 2) {
                        if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery)) {
                            activity.partInput.setText("");
                        } else {
                            activity.packageInput.setText("");
                        }
                    }

                    // The message follows the clearing, and this path writes nothing to
                    // requestMap, so entries stored earlier under this key are kept.
                    Utils.showUnSupportedMessage(activity);

                }
            }


            // Runs after every parsed response, including the no-result and unsupported paths.
            CarWashActivity.updateFormState(activity);

        } catch (JSONException | IOException e) {
            // Read and parse failures are only logged; the inputs keep their previous values.
            e.printStackTrace();
        }
    }

    /**
     * A network failure is ignored: no message is shown and updateFormState is not called.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
