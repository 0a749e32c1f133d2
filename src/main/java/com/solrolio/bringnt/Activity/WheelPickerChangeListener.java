package com.solrolio.bringnt.Activity;

import com.aigestudio.wheelpicker.WheelPicker;

public class WheelPickerChangeListener implements WheelPicker.a_2 {
    public final CarWashActivity activity;
    public final WheelPicker timePicker;

    public WheelPickerChangeListener(CarWashActivity activity, WheelPicker timePicker) {
        this.activity = activity;
        this.timePicker = timePicker;
    }

}
