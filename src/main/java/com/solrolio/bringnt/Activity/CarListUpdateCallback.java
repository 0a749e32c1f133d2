package com.solrolio.bringnt.Activity;

import android.view.View;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;

import callbacks.DataCallback;
import app.model.CarInfo;
import app.order.MainRepository;
import app.prefs.DevicePrefs;

public class CarListUpdateCallback implements DataCallback {
    public final MainActivity activity;

    public CarListUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the car list from MainRepository.carsById, caches it per user and selects the first
     * car in sort order.
     */
    @Override
    public void onLoaded() {
        // Clear existing car models
        activity.carModels.clear();

        for (String key : MainRepository.carsById.keySet()) {
            // Keys whose value is null are skipped.
            if (MainRepository.carsById.get(key) != null) {
                activity.carModels.add(MainRepository.carsById.get(key));
            }
        }

        // Save car info list to shared preferences
        Gson gson = new Gson();
        // The cache is written before sorting, so it keeps the map's iteration order, not the sort
        // order.
        String carinfoList = gson.toJson(activity.carModels);
        // The key is per user, e.g. "LAST_CAR_INFO_LIST_42" for userId 42.
        DevicePrefs.editor.putString("LAST_CAR_INFO_LIST_" + activity.userId, carinfoList);
        DevicePrefs.editor.apply();

        // If there is registered car
        if (activity.carModels.size() > 0) {
            activity.carServiceMenuLayout.setVisibility(View.VISIBLE); // show car service menu
            activity.emptyCarLayout.setVisibility(View.GONE); // hide 'empty car' text
            // Sort car order
            Collections.sort(activity.carModels, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    CarInfo first = (CarInfo) o1;
                    CarInfo second = (CarInfo) o2;
                    return first.getSort().compareTo(second.getSort());
                }
            });

            // Picks the car with the lowest sort value. When the list is empty, selectedCar keeps
            // its previous value.
            MainRepository.selectedCar = activity.carModels.get(0);
        }
        // If there is no car
        else {
            // Hide car service menu
            activity.carServiceMenuLayout.setVisibility(View.GONE);

            // Show 'empty car' text
            activity.emptyCarLayout.setVisibility(View.VISIBLE);
        }
    }
}
