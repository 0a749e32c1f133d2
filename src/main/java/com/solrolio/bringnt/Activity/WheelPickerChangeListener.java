/*
 * Keeps CarWashActivity's date and time wheels in step. Each date selection runs three steps in
 * order: set selectedDate, rebuild timeLabels with fillTimeLabels, then hand timeLabels to the
 * time wheel.
 */
package com.solrolio.bringnt.Activity;

import com.aigestudio.wheelpicker.WheelPicker;

import org.joda.time.LocalTime;
import org.joda.time.chrono.ISOChronology;

/**
 * Date wheel of the date bottom sheet: the chosen day becomes selectedDate and the time wheel is
 * refilled for it.
 */
public class WheelPickerChangeListener implements WheelPicker.a_2 {
    public final CarWashActivity activity;
    public final WheelPicker timePicker;

    public WheelPickerChangeListener(CarWashActivity activity, WheelPicker timePicker) {
        this.activity = activity;
        this.timePicker = timePicker;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The wheel position is used as an index into dateList, so the wheel's data must be in the
        // same order as dateList.
        activity.selectedDate = activity.dateList.get(position);
        // The labels are cleared first, so fillTimeLabels starts from an empty list rather than
        // adding to the previous day's times.
        activity.timeLabels.clear();
        // The starting time passed in is 00:00:01 in the UTC ISO chronology.
        activity.fillTimeLabels(new LocalTime(0, 0, 1, 0, ISOChronology.getInstanceUTC()));
        // The same list object is passed to the wheel again after it has been refilled.
        timePicker.setData(activity.timeLabels);
    }
}
