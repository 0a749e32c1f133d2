/*
 * Handles the time-table reply for TimeTableSelectionActivity. It keeps the reply on the activity,
 * turns each DaySchedule date in its list into a LocalDate, and stores that list in Paper under
 * "UNAVAILDATE". It then refreshes the activity's dateAdapter if one exists. Non-2xx replies, a
 * null body and a success flag of false each show an error message.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import app.model.DaySchedule;
import app.model.TimeTableResponse;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class UnavailableDatesCallback implements retrofit2.Callback<TimeTableResponse> {
    public final TimeTableSelectionActivity activity;

    @Override
    public void onResponse(retrofit2.Call<TimeTableResponse> call, retrofit2.Response<TimeTableResponse> response) {
        if (response.isSuccessful()) {
            // The body is assigned before the null check, so a null body also clears any reply
            // stored earlier.
            this.activity.timeTableResponse = response.body();
            Log.e("TAGS", "isFirstNull " + (this.activity.timeTableResponse == null));
            TimeTableResponse timeTableResponse = this.activity.timeTableResponse;
            if (timeTableResponse == null) {
                Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
                return;
            }
            if (timeTableResponse.getSuccess()) {
                ArrayList<LocalDate> unavailDates = new ArrayList<>();
                for (int i = 0; i < this.activity.timeTableResponse.getDataList().size(); i++) {
                    // Each schedule's getDate() result is passed to the LocalDate(Object)
                    // constructor, which parses it. A list with no entries stores an empty list.
                    unavailDates.add(new LocalDate(((DaySchedule) this.activity.timeTableResponse.getDataList().get(i)).getDate()));
                }

                // Any stored list is deleted before the new one is written, so the key holds only
                // this reply's dates.
                if (Paper.book().contains("UNAVAILDATE")) {
                    Paper.book().delete("UNAVAILDATE");
                }

                Paper.book().write("UNAVAILDATE", unavailDates);
                // The adapter can still be null if the reply arrives before it is created, so the
                // refresh is skipped in that case.
                if (this.activity.dateAdapter != null) {
                    this.activity.dateAdapter.notifyDataSetChanged();
                }
                return;
            }
            // A success flag of false shows the server's own message.
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.timeTableResponse.getMessage(), true);
        } else {
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<TimeTableResponse> call, Throwable t) {

    }

    public UnavailableDatesCallback(TimeTableSelectionActivity activity) {
        this.activity = activity;
    }
}
