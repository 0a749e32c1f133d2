/*
 * Click handler that launches the tire product selection screen through the car wash activity's
 * pickerLauncher. It then dismisses the dialog it was attached to.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CarWashTireSelectListener implements View.OnClickListener {
    public final CarWashActivity carWashActivity;
    public final AlertDialog dialog;

    public CarWashTireSelectListener(CarWashActivity carWashActivity, AlertDialog alertDialog) {
        this.carWashActivity = carWashActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // The screen is launched with null launch options, before the dialog is dismissed.
        carWashActivity.pickerLauncher.launch(new Intent(carWashActivity, TireProductSlelectionActivity.class), null);
        dialog.dismiss();
    }
}
