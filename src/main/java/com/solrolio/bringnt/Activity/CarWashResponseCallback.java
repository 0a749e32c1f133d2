/*
 * Fills the car-wash screen's airport lists from an AirportList response and keeps only supported
 * airports. An unsuccessful response shows an error message; a failed call hides the progress
 * view.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import app.model.Airport;
import app.model.AirportList;

public class CarWashResponseCallback implements retrofit2.Callback<AirportList> {
    public final CarWashActivity activity;

    @Override
    public void onResponse(retrofit2.Call<AirportList> call, retrofit2.Response<AirportList> response) {
        if (response.isSuccessful()) {
            // A successful response with no body leaves both lists unchanged.
            if (response.body() != null) {
                // Both lists are cleared and then filled together, so index i of airportNames
                // names the Airport at index i of billItems.
                this.activity.billItems.clear();
                this.activity.airportNames.clear();

                // Only airports that support the service are offered
                for (Airport apt : response.body().getAirports()) {
                    if (apt.getIsSupported()) {
                        this.activity.airportNames.add(apt.getName());
                        this.activity.billItems.add(apt);
                    }
                }
            }
        }
        else {
            Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_get_data), true);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<AirportList> call, Throwable t) {
        this.activity.progressView.setVisibility(View.GONE);
    }

    public CarWashResponseCallback(CarWashActivity carWashActivity) {
        this.activity = carWashActivity;
    }
}
