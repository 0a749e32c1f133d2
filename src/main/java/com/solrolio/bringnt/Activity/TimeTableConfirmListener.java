package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.view.View;

import app.model.TimeSlot;

import java.util.HashMap;

/**
 * Confirms a time slot. It returns the formatted date and the slot's time code to the caller, then
 * closes this screen.
 */
public class TimeTableConfirmListener implements View.OnClickListener {
    public final TimeTableSelectionActivity activity;
    public final jb.b_2 selectedDate;
    public final TimeSlot timeTable;
    public final androidx.appcompat.app.b_2 dialog;

    public TimeTableConfirmListener(TimeTableSelectionActivity activity, jb.b_2 selectedDate, TimeSlot timeTable, androidx.appcompat.app.b_2 dialog) {
        this.activity = activity;
        this.selectedDate = selectedDate;
        this.timeTable = timeTable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        final HashMap<String, String> resultMap = new HashMap<>();
        // The same formatted value is stored under both keys.
        resultMap.put("service_due", ob.a_2.a("yyyy-MM-dd HH:mm").e(selectedDate));
        resultMap.put("service_due:date_time", ob.a_2.a("yyyy-MM-dd HH:mm").e(selectedDate));
        resultMap.put("timeCode", timeTable.getTimeCode());
        dialog.dismiss();
        // Return the selected date/time
        Intent resultIntent = new Intent();
        // The caller must read the map under "TIMETABLEMAP". The HashMap travels as a Serializable
        // extra.
        resultIntent.putExtra("TIMETABLEMAP", resultMap);

        activity.setResult(TimeTableSelectionActivity.RESULT_OK, resultIntent);
        activity.finish();  // Close the TimeTableSelectionActivity
    }
}
