/*
 * When run, scrolls the activity's scrollView to its bottom through fullScroll with FOCUS_DOWN.
 */
package com.solrolio.bringnt.Activity;

public class VehicleManagementDelayRunnable implements Runnable {

    public final VehicleManagementActivity activity;

    public VehicleManagementDelayRunnable(VehicleManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 130 == View.FOCUS_DOWN
        activity.scrollView.fullScroll(130);
    }
}
