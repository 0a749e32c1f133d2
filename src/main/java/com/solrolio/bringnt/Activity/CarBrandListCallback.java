/*
 * Retrofit callback that turns the car brand list response into the data behind the vehicle
 * selection screen. It hides the loading indicator, parses the JSON body and, when the success
 * flag is set, replaces the activity's brand and model lists, then tells the brand adapter to
 * redraw. Brands come from the carBrand array as SupportedItem objects. Models come from carModel
 * as CarModel objects, each holding its own list of CarModelYear sub-models. The lists are cleared
 * only on success, so a failed or unparseable response leaves the activity's earlier data in
 * place.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.CarModel;
import app.model.CarModelYear;
import app.model.SupportedItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;

public class CarBrandListCallback implements Callback<ResponseBody> {

    /**
     * Activity whose companies and allCarModels lists, loading view and adapter this callback
     * writes to; the callback keeps no data of its own.
     */
    public final VehiclerSelectionActivity activity;
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        // The loader is hidden before any parsing, so it disappears even when the body is null or
        // the JSON fails to parse.
        activity.loadingGif.setVisibility(View.GONE);
        try {
            String responseBodyStr;
            ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            responseBodyStr = body.string();
            org.json.JSONObject respObj = new JSONObject(responseBodyStr);
            // optBoolean yields false when the key is absent or is not a boolean, so such
            // responses skip the update.
            if (respObj.optBoolean("success")) {
                // Both lists are cleared first so a repeated call replaces its data rather than
                // appending to it; for example, 5 brands received twice gives 5, not 10.
                activity.companies.clear();
                activity.allCarModels.clear();
                JSONArray dataArr = respObj.optJSONArray("carBrand");
                for(int i = 0;i < dataArr.length();i++){
                    JSONObject carObj = dataArr.optJSONObject(i);
                    SupportedItem companyItem = new SupportedItem();
                    companyItem.setId(carObj.optInt("id"));
                    companyItem.setName(carObj.optString("name"));
                    companyItem.setCode(carObj.optString("code"));
                    companyItem.setImg(carObj.optString("img"));
                    companyItem.setIsSupported(carObj.optBoolean("isSupported"));
                    activity.companies.add(companyItem);
                }
                JSONArray modelArr = respObj.optJSONArray("carModel");
                for(int i = 0;i < modelArr.length();i++){
                    JSONObject modelObj = modelArr.optJSONObject(i);
                    CarModel carModel = new CarModel();
                    carModel.setId(modelObj.optString("_id"));
                    carModel.setIsSupported(modelObj.optBoolean("isSupported"));
                    carModel.setDelYn(modelObj.optBoolean("delYn"));
                    carModel.setCarCode(modelObj.optString("carCode"));
                    carModel.setCarName(modelObj.optString("carName"));
                    carModel.setCarThumb(modelObj.optString("carThumb"));
                    carModel.setCarImg(modelObj.optString("carImg"));
                    carModel.setBrandCode(modelObj.optString("brandCode"));
                    // Each model gets a fresh sub-model list, so the years of one model never mix
                    // with another's.
                    ArrayList<CarModelYear> subModels = new ArrayList<>();
                    JSONArray subModelsArr = modelObj.optJSONArray("subModels");
                    for(int j = 0;j < subModelsArr.length();j++){
                        JSONObject subModelObj = subModelsArr.optJSONObject(j);
                        CarModelYear carModelYear = new CarModelYear();
                        carModelYear.setIsSupported(subModelObj.optBoolean("isSupported"));
                        carModelYear.setId(subModelObj.optString("_id"));
                        carModelYear.setSubName(subModelObj.optString("subName"));
                        carModelYear.setCarImg(subModelObj.optString("carImg"));
                        carModelYear.setStartYear(subModelObj.optString("startYear"));
                        carModelYear.setEndYear(subModelObj.optString("endYear"));
                        carModelYear.setCode(subModelObj.optString("code"));
                        subModels.add(carModelYear);
                    }
                    carModel.setSubModels(subModels);
                    carModel.setUpdatedAt(modelObj.optString("updatedAt"));
                    carModel.setCreatedAt(modelObj.optString("createdAt"));
                    carModel.setV(modelObj.optInt("__v"));
                    activity.allCarModels.add(carModel);
                }

                // allCarModels is filled here, but only the brand adapter is notified in this
                // method.
                activity.companyAdapter.notifyDataSetChanged();
            }
        } catch (JSONException | IOException e) {
            // Parse and read failures are only printed; the screen keeps its earlier lists and the
            // loader stays hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure hides the loader and changes no data.
        activity.loadingGif.setVisibility(View.GONE);
    }
    public CarBrandListCallback(VehiclerSelectionActivity activity) {
        this.activity = activity;
    }
}
