/*
 * Pairs a car name and carcode with a nested CarInfoResponse parsed by Gson, and can also hold an
 * org.json JSONObject that code sets by hand through setRawAllInfo.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    @Expose
    @SerializedName("carname")
    private String carname;
    @Expose
    @SerializedName("allInfo")
    private CarInfoResponse allInfo;
    @Expose
    @SerializedName("carcode")
    private String carcode;

    /**
     * The field is transient, so Java serialization skips it and Gson leaves it out by default.
     * After either one it is null until setRawAllInfo is called again.
     */
    private transient org.json.JSONObject rawAllInfo;

    public CarInfoResponse getAllInfo() {
        return allInfo;
    }

    public String getCarcode() {
        return carcode;
    }

    public String getCarname() {
        return carname;
    }

    public org.json.JSONObject getRawAllInfo() {
        return rawAllInfo;
    }

    public void setAllInfo(CarInfoResponse allInfo) {
        this.allInfo = allInfo;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setRawAllInfo(org.json.JSONObject rawAllInfo) {
        this.rawAllInfo = rawAllInfo;
    }
}
