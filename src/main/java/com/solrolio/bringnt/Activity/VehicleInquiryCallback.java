/*
 * Handles the vehicle inquiry reply for VehicleManagementActivity, turning the raw JSON body into
 * a VehicleInfo holding a filled CarInfoResponse, then showing it. The progress view is hidden on
 * every outcome. On success it builds selectedCar from data and data.allInfo, copies each
 * upper-case allInfo field into the response object, keeps the raw allInfo JSON too, and calls
 * showCarInfo. A network failure, a null body or success false each leave selectedCar null, and
 * only the success-false case shows a message.
 */
package com.solrolio.bringnt.Activity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;
import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.BatteryInfo;
import app.model.CarInfoResponse;
import app.model.VehicleInfo;

public class VehicleInquiryCallback implements Callback<ResponseBody> {
    public final VehicleManagementActivity activity;

    public VehicleInquiryCallback(VehicleManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure clears selectedCar but shows no message to the user.
        activity.progressView.setVisibility(View.GONE);

        // If vehicle inquiry fails.
        activity.selectedCar = null;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Hide progress indicator regardless of response result.
        activity.progressView.setVisibility(View.GONE);

        try {
            // A missing body is treated like a failed inquiry: selectedCar is cleared and nothing
            // is shown.
            if (response.body() == null) {
                // If vehicle inquiry fails.
                activity.selectedCar = null;
                return;
            }
            // string() reads the whole body; an IOException here, or invalid JSON, ends in the
            // catch below with selectedCar left as it was before this reply.
            JSONObject responseJson = new JSONObject(response.body().string());

            // optBoolean yields false when success is missing, so such a reply takes the failure
            // branch.
            if (responseJson.optBoolean("success")) {
                Utils.showFloatMessage(activity,
                        activity.getString(R.string.vehicle_inquiry_success),
                        activity.getString(R.string.vehicle_inquiry_success_details),
                        false);

                // data holds the car's name and code at its top level; data.allInfo holds the
                // detailed record copied field by field below.
                JSONObject dataJson = responseJson.optJSONObject("data");
                JSONObject allInfoJson = dataJson.optJSONObject("allInfo");

                // Save car data to local and show in car info view.
                activity.selectedCar = new VehicleInfo();
                // optString gives an empty string for a missing key, so absent fields end up as ""
                // rather than null.
                activity.selectedCar.setCarname(dataJson.optString("carname"));
                activity.selectedCar.setCarcode(dataJson.optString("carcode"));

                CarInfoResponse carInfoRes = new CarInfoResponse();
                carInfoRes.setStatus(allInfoJson.optString("STATUS"));
                carInfoRes.setResponse(allInfoJson.optString("RESPONSE"));
                carInfoRes.setCarvender(allInfoJson.optString("CARVENDER"));
                carInfoRes.setCarname(allInfoJson.optString("CARNAME"));
                carInfoRes.setSubmodel(allInfoJson.optString("SUBMODEL"));
                carInfoRes.setUid(allInfoJson.optString("UID"));
                carInfoRes.setCaryear(allInfoJson.optString("CARYEAR"));
                carInfoRes.setDrive(allInfoJson.optString("DRIVE"));
                carInfoRes.setFuel(allInfoJson.optString("FUEL"));
                carInfoRes.setPrice(allInfoJson.optString("PRICE"));
                carInfoRes.setCc(allInfoJson.optString("CC"));
                carInfoRes.setMission(allInfoJson.optString("MISSION"));
                carInfoRes.setCarurl(allInfoJson.optString("CARURL"));
                carInfoRes.setVin(allInfoJson.optString("VIN"));
                carInfoRes.setResult(allInfoJson.optString("RESULT"));
                carInfoRes.setErrmsg(allInfoJson.optString("ERRMSG"));
                carInfoRes.setFronttire(allInfoJson.optString("FRONTTIRE"));
                carInfoRes.setReartire(allInfoJson.optString("REARTIRE"));
                carInfoRes.setEoilliter(allInfoJson.optString("EOILLITER"));
                carInfoRes.setWiper(allInfoJson.optString("WIPER"));
                carInfoRes.setSeats(allInfoJson.optString("SEATS"));
                // A missing or non-array BATTERYLIST is replaced by an empty array, giving an
                // empty battery list instead of null.
                JSONArray batteryJsonArray = allInfoJson.optJSONArray("BATTERYLIST");
                if (batteryJsonArray == null) {
                    batteryJsonArray = new JSONArray();
                }

                ArrayList<BatteryInfo> batteryList = new ArrayList<>();
                // Each array element becomes one BatteryInfo in the same order; for example, two
                // entries give a two-item list.
                for (int i = 0; i < batteryJsonArray.length(); i++) {
                    JSONObject batteryJson = batteryJsonArray.optJSONObject(i);
                    BatteryInfo batteryInfo = new BatteryInfo();
                    batteryInfo.setBrand(batteryJson.optString("BRAND"));
                    batteryInfo.setModel(batteryJson.optString("MODEL"));
                    batteryInfo.setType(batteryJson.optString("TYPE"));
                    batteryList.add(batteryInfo);
                }

                carInfoRes.setBatterylist(batteryList);
                carInfoRes.setFueleco(allInfoJson.optString("FUELECO"));
                carInfoRes.setFueltank(allInfoJson.optString("FUELTANK"));
                carInfoRes.setCarfullurl(allInfoJson.optString("CARFULLURL"));

                // Show car info.
                activity.selectedCar.setAllInfo(carInfoRes);
                // The raw allInfo object travels with the parsed copy, so keys that have no setter
                // above stay attached to the car.
                activity.selectedCar.setRawAllInfo(allInfoJson);
                // showCarInfo runs only after both setAllInfo and setRawAllInfo, so the view
                // receives the complete object.
                VehicleManagementActivity.showCarInfo(activity, activity.selectedCar);
            } else {
                // If vehicle inquiry fails.
                activity.selectedCar = null;

                // optString gives "" when message is absent, which selects the generic
                // wrong-details text below.
                String errMsg = responseJson.optString("message");
                if (errMsg == null || errMsg.isEmpty()) {
                    Utils.showFloatMessage(activity,
                            activity.getString(R.string.vehicle_inquiry_failed),
                            activity.getString(R.string.vehicle_inquiry_wrong_details),
                            true);
                } else {
                    // A server-supplied message is logged and shown to the user as is.
                    Log.i("VehicleManagement failMsg CHECK", errMsg);
                    Utils.showFloatMessage(activity,
                            activity.getString(R.string.vehicle_inquiry_failed),
                            errMsg,
                            true);
                }
            }
        } catch (JSONException | IOException e) {
            // Parse or read errors are only printed; the progress view is already hidden by this
            // point.
            e.printStackTrace();
        }
    }
}
