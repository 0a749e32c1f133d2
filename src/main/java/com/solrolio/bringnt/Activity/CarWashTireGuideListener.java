/*
 * Click handler that opens a red guide dialog about tire size input and then dismisses the dialog
 * it was built with. The guide's enter button gets a CarWashTireDetailsListener.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

public class CarWashTireGuideListener implements View.OnClickListener {
    public final CarWashActivity carWashActivity;
    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        CarWashActivity carWashActivity = this.carWashActivity;
        Utils.showRedDialog(carWashActivity,
                carWashActivity.getString(R.string.tire_input_guide),
                carWashActivity.getString(R.string.tire_size_information),
                carWashActivity.getString(R.string.enter), new CarWashTireDetailsListener(carWashActivity));
        // The guide dialog is requested before the passed-in dialog is dismissed.
        dialog.dismiss();
    }

    public CarWashTireGuideListener(CarWashActivity carWashActivity, AlertDialog alertDialog) {
        this.carWashActivity = carWashActivity;
        this.dialog = alertDialog;
    }
}
