package com.solrolio.bringnt.Activity;

import android.util.Log;

import app.model.DaySchedule;
import app.model.TimeTableResponse;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import io.paperdb.Paper;

import java.util.ArrayList;

public class UnavailableDatesCallback implements fc.d_2<TimeTableResponse> {
    public final TimeTableSelectionActivity activity;

    @Override
    public void onResponse(fc.b_2<TimeTableResponse> call, fc.y_2<TimeTableResponse> response) {
        if (response.c()) {
            this.activity.timeTableResponse = response.b;
            Log.e("TAGS", "isFirstNull " + (this.activity.timeTableResponse == null));
            TimeTableResponse timeTableResponse = this.activity.timeTableResponse;
            if (timeTableResponse.getSuccess()) {
                ArrayList<jb.o_2> unavailDates = new ArrayList<>();
                for (int i = 0; i < this.activity.timeTableResponse.getDataList().size(); i++) {
                    unavailDates.add(new jb.o_2(((DaySchedule) this.activity.timeTableResponse.getDataList().get(i)).getDate()));
                }

                if (Paper.book().contains("UNAVAILDATE")) {
                    Paper.book().delete("UNAVAILDATE");
                }

                Paper.book().write("UNAVAILDATE", unavailDates);
                if (this.activity.dateAdapter != null) {
                    this.activity.dateAdapter.notifyDataSetChanged();
                }
                return;
            }
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.timeTableResponse.getMessage(), true);
        } else {
            Utils.showFloatMessage(this.activity, this.activity.getString(R.string.error), this.activity.getString(R.string.error_msg), true);
        }
    }

    @Override
    public void onFailure(fc.b_2<TimeTableResponse> call, Throwable t) {

    }

    public UnavailableDatesCallback(TimeTableSelectionActivity activity) {
        this.activity = activity;
    }
}
