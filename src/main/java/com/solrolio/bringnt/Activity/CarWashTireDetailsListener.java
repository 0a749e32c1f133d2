/*
 * Click handler that opens TireDetailsGetter through the car wash activity's pickerLauncher.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

public class CarWashTireDetailsListener implements View.OnClickListener {
    public final CarWashActivity carWashActivity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(carWashActivity, TireDetailsGetter.class);
        // The null second argument passes no launch options.
        carWashActivity.pickerLauncher.launch(intent, null);
    }

    public CarWashTireDetailsListener(CarWashActivity carWashActivity) {
        this.carWashActivity = carWashActivity;
    }
}
