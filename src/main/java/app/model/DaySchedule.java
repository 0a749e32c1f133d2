/*
 * Pairs one date with its list of TimeSlot entries, as Gson reads them from the keys "date" and
 * "timeTable".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DaySchedule implements Serializable {

    /**
     * Stays null when "timeTable" is missing, so callers must check for null before looping over
     * it.
     */
    @SerializedName("timeTable")
    @Expose
    private List<TimeSlot> timeTable = null;
    @SerializedName("date")
    @Expose
    private String date;

    public String getDate() {
        return date;
    }

    public List<TimeSlot> getTimeTable() {
        return timeTable;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeTable(List<TimeSlot> timeTable) {
        this.timeTable = timeTable;
    }
}
