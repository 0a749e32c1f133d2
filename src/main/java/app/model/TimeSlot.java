/*
 * Pairs a time code with its detail text, built directly through the two-argument constructor or
 * read by Gson from the timeCode and timeDetail keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSlot implements Serializable
{
    @SerializedName("timeCode")
    @Expose
    private String timeCode;
    @SerializedName("timeDetail")
    @Expose
    private String timeDetail;

    /**
     * The only constructor needs both values; the setters can replace either one later.
     */
    public TimeSlot(String timeCode, String timeDetail) {
        this.timeCode = timeCode;
        this.timeDetail = timeDetail;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public String getTimeDetail() {
        return timeDetail;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public void setTimeDetail(String timeDetail) {
        this.timeDetail = timeDetail;
    }
}
