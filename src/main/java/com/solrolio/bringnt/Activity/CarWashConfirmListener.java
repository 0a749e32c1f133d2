package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.order.MainRepository;

import com.solrolio.bringnt.Utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Writes the chosen date into requestMap and into one form field, then refreshes the form state.
 */
public class CarWashConfirmListener implements View.OnClickListener {
    public final CarWashActivity activity;
    public final DateTime selectedDate;
    public final AlertDialog dialog;

    public CarWashConfirmListener(CarWashActivity activity, DateTime selectedDate, AlertDialog dialog) {
        this.activity = activity;
        this.selectedDate = selectedDate;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Utils.requestMap.put("service_due", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(selectedDate));
        // position is the index of the last required form, so three forms give 2.
        final int position = (Utils.serviceRequiredForms().get(Utils.ServiceType).size() - 1);
        // Chauffeur requests always use dateSelection and never index into the form list.
        if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)) {
            activity.dateSelection.setText((String) Utils.requestMap.get("service_due"));
        } else {
            // The last required form decides which field receives the chosen date.
            switch (Utils.serviceRequiredForms().get(Utils.ServiceType).get(position).ordinal()) {
                // Ordinals 14 and 15 behave alike: position 2 targets packageInput, and any other
                // position targets dateSelection. Other ordinals set no field, though requestMap is
                // already updated.
                case 14:
                    if (position != 2) {
                        activity.dateSelection.setText((String) Utils.requestMap.get("service_due"));
                    } else {
                        activity.packageInput.setText((String) Utils.requestMap.get("service_due"));
                    }
                    break;
                case 15:
                    if (position != 2) {
                        activity.dateSelection.setText((String) Utils.requestMap.get("service_due"));
                    } else {
                        activity.packageInput.setText((String) Utils.requestMap.get("service_due"));
                    }
                    break;
            }
        }

        // Runs on every path, after any field text has been set.
        dialog.dismiss();
        CarWashActivity.updateFormState(activity);
    }
}
