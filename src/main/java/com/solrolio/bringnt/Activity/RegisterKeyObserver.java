/*
 * Observes two LiveData streams for the key-registration screen, told apart by the type given at
 * construction. Type 1 receives a String and shows a fixed toast. Every other type receives a
 * DeviceRecord and fills the car card with its registration number, car name and thumbnail.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import android.util.Log;
import android.widget.Toast;

import app.model2.DeviceRecord;
import app.ui.DigitalKeyAdapter;

import java.util.Objects;

public final class RegisterKeyObserver implements DigitalKeyAdapter.KeyActionListener, androidx.lifecycle.Observer {
    public final int type;
    public final RegisterKeyActivity activity;

    public RegisterKeyObserver(RegisterKeyActivity registerKeyActivity, int type) {
        this.type = type;
        this.activity = registerKeyActivity;
    }

    @Override
    public void onChanged(Object object) {
        switch (this.type) {
            case 1: {
                RegisterKeyActivity registerKeyActivity = this.activity;
                // The received string is not shown; the toast always uses the fixed text, and
                // duration 0 is Toast.LENGTH_SHORT.
                String message = (String) object;
                Objects.requireNonNull(registerKeyActivity);
                Toast.makeText(registerKeyActivity, "서버 연결에 실패하였습니다.", 0).show();
                return;
            }
            default: {
                RegisterKeyActivity registerKeyActivity = this.activity;
                // The default branch expects a DeviceRecord whose user and master car info are
                // both present, since each getter result is dereferenced directly.
                DeviceRecord deviceRecord = (DeviceRecord) object;
                Objects.requireNonNull(registerKeyActivity);
                Log.d("MainService", "observeLiveData: " + deviceRecord.getUserCarInfo().getRegistrationNumber());
                Log.d("MainService", "observeLiveData: " + deviceRecord.getMasterCarInfo().getCarName());
                Log.d("MainService", "observeLiveData: " + deviceRecord.getMasterCarInfo().getCarThumb());
                String registrationNumber = deviceRecord.getUserCarInfo().getRegistrationNumber();
                String carName = deviceRecord.getMasterCarInfo().getCarName();
                String carThumb = deviceRecord.getMasterCarInfo().getCarThumb();
                // Glide loads the thumbnail URL into carImage and scales it with fitCenter.
                com.bumptech.glide.Glide.with(registerKeyActivity).asDrawable().load(carThumb).fitCenter().into(registerKeyActivity.carImage);
                // The placeholder is hidden and both text views are made visible before their text
                // is set, replacing the empty card.
                registerKeyActivity.carTextPlaceholder.setVisibility(View.GONE);
                registerKeyActivity.carNumberText.setVisibility(View.VISIBLE);
                registerKeyActivity.carTypeText.setVisibility(View.VISIBLE);
                registerKeyActivity.carNumberText.setText(registrationNumber);
                registerKeyActivity.carTypeText.setText(carName);
                return;
            }
        }
    }
}
