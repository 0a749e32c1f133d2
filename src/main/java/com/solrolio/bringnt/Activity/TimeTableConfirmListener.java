/*
 * Confirms a time slot choice. It formats the selected date as yyyy-MM-dd HH:mm, stores it under
 * both "service_due" and "service_due:date_time" along with the slot's timeCode, and returns that
 * map to the caller as RESULT_OK under "TIMETABLEMAP".
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.TimeSlot;

import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TimeTableConfirmListener implements View.OnClickListener {
    public final TimeTableSelectionActivity activity;
    public final DateTime selectedDate;
    public final TimeSlot timeTable;
    public final AlertDialog dialog;

    public TimeTableConfirmListener(TimeTableSelectionActivity activity, DateTime selectedDate, TimeSlot timeTable, AlertDialog dialog) {
        this.activity = activity;
        this.selectedDate = selectedDate;
        this.timeTable = timeTable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // A HashMap is used because putExtra stores it as a Serializable, and the caller reads it
        // back under the same key.
        final HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("service_due", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(selectedDate));
        resultMap.put("service_due:date_time", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(selectedDate));
        resultMap.put("timeCode", timeTable.getTimeCode());
        // The dialog is dismissed before finish, so it is not left attached to a closing window.
        dialog.dismiss();
        // Return the selected date/time
        Intent resultIntent = new Intent();
        resultIntent.putExtra("TIMETABLEMAP", resultMap);

        activity.setResult(TimeTableSelectionActivity.RESULT_OK, resultIntent);
        activity.finish();  // Close the TimeTableSelectionActivity
    }
}
