/*
 * Applies the airport picked in a bottom-sheet wheel to the car-wash form. On click it closes the
 * sheet and takes the Airport at the wheel's index in the activity's billItems. It copies that
 * airport's fields into request parameters, then updates the form's text, stored position, map and
 * form state. The wheel index is used directly against billItems, so the wheel must list airports
 * in the same order as that list.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.naver.maps.geometry.LatLng;

import app.model.Airport;

import java.util.HashMap;
import java.util.List;

public class AirportPickListener implements View.OnClickListener {
    public final CarWashActivity activity;
    public final BottomSheetDialog bottomSheet;
    public final WheelPicker picker;

    @Override
    public void onClick(View v) {
        this.bottomSheet.dismiss();
        int wheelPosition = this.picker.getCurrentItemPosition();
        Airport airport = (Airport) this.activity.billItems.get(wheelPosition);
        HashMap<String, Object> paramsMap = new HashMap<>();

        // Each request key ends in the airport property it carries; other keys are skipped
        for (String key : (List<String>) Utils.returnKeyList().get("air")) {
            String[] keySplit = key.split("_");
            // The last segment after splitting on "_" picks the field: "a_lat" gives "lat". A key
            // with no "_" is used whole, so a key of just "code" also matches.
            String subKey = keySplit[keySplit.length - 1];
            Object addObj;
            switch (subKey) {
                case "address":
                    addObj = airport.getAddress();
                    break;
                case "code":
                    addObj = airport.getCode();
                    break;
                case "lat":
                    addObj = airport.getLat();
                    break;
                case "lng":
                    addObj = airport.getLng();
                    break;
                case "name":
                    addObj = airport.getName();
                    break;
                default:
                    continue;
            }
            paramsMap.put(key, addObj);
        }

        // Parameters are passed on only after the loop, so only keys matched by the switch are
        // sent.
        Utils.addMapToRequest(paramsMap);
        this.activity.partInput.setText(airport.getName());
        // Stored on the activity as well as passed to showLocation, so later steps can read the
        // chosen position from there.
        this.activity.airportPosition = new LatLng(airport.getLat(), airport.getLng());
        this.activity.showLocation(this.activity.airportPosition, true);
        // Called last so the form state sees both the new name and the new position.
        CarWashActivity.updateFormState(this.activity);
    }

    public AirportPickListener(CarWashActivity carWashActivity, BottomSheetDialog bottomSheetDialog, WheelPicker wheelPicker) {
        this.activity = carWashActivity;
        this.bottomSheet = bottomSheetDialog;
        this.picker = wheelPicker;
    }
}
