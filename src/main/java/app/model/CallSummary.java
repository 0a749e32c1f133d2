/*
 * Carries one call type and its summed price as public fields with matching accessors, which Gson
 * can read from the keys callType and sumPrice.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallSummary implements Serializable {

    @SerializedName("callType")
    @Expose
    public String callType;

    /**
     * An absent sumPrice key leaves 0.
     */
    @SerializedName("sumPrice")
    @Expose
    public int sumPrice;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public int getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(int sumPrice) {
        this.sumPrice = sumPrice;
    }
}
