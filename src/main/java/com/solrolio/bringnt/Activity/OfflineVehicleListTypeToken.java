/*
 * A TypeToken subclass that captures ArrayList<CarInfo> for Gson; the activity argument is
 * ignored.
 */
package com.solrolio.bringnt.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model.CarInfo;

public class OfflineVehicleListTypeToken extends TypeToken<ArrayList<CarInfo>> {

    public OfflineVehicleListTypeToken(OfflineMainActivity activity) {
    }
}
