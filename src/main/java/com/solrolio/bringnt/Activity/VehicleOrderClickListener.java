/*
 * When the dialog's button is clicked, the vehicle at the given position is moved to the front and
 * the full ordered list of vehicle ids is sent. The order is built on copies, and
 * activity.vehicles is not changed here.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import app.model.CarInfo;

import java.util.ArrayList;

/**
 * Listener that moves the chosen vehicle to the top of the order and sends the new order.
 */
public class VehicleOrderClickListener implements View.OnClickListener {

    public final VehicleManagementActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int position;

    public VehicleOrderClickListener(VehicleManagementActivity activity,
                                     androidx.appcompat.app.AlertDialog dialog,
                                     int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The progress view is shown before the order request is sent.
        activity.progressView.setVisibility(View.VISIBLE);

        ArrayList<CarInfo> tmpVehicles = new ArrayList<>();
        ArrayList<CarInfo> orderedVehicles = new ArrayList<>();

        // Working on a copy keeps activity.vehicles intact while the new order is assembled.
        tmpVehicles.addAll(activity.vehicles);

        CarInfo selectedVehicle = activity.vehicles.get(position);
        // remove(int) removes by index. For example, vehicles [A, B, C] with position 2 give the
        // order [C, A, B].
        tmpVehicles.remove(position);

        orderedVehicles.add(selectedVehicle);
        orderedVehicles.addAll(tmpVehicles);

        // Only the ids go to sendCarOrder, in the new order. The first id is the chosen vehicle.
        ArrayList<String> serialSortList = new ArrayList<>();
        for (int i = 0; i < orderedVehicles.size(); i++) {
            serialSortList.add(orderedVehicles.get(i).getId());
        }

        VehicleManagementActivity.sendCarOrder(activity, serialSortList);
    }
}
