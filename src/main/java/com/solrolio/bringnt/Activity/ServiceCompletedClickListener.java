/*
 * Closes CarWashActivity on tap and shows a non-error floating message titled service_completed.
 * Its body is the given message, a space, then the serv_reqted string.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

public class ServiceCompletedClickListener implements View.OnClickListener {
    public final CarWashActivity activity;
    public final String message;

    public ServiceCompletedClickListener(CarWashActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        Utils.showFloatMessage(activity, activity.getString(R.string.service_completed),
                message+" "+activity.getString(R.string.serv_reqted), false);
    }
}
