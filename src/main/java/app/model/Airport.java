/*
 * Read-only Gson model of one airport; its fields are set only by deserialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An airport of the service list (getAirportList). */
public class Airport implements Serializable {
    /**
     * Primitive fields default to false and 0.0 when the key is missing. An absent flag therefore
     * reads as unsupported, and absent coordinates read as 0,0.
     */
    @SerializedName("isSupported")
    @Expose
    private boolean isSupported;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lng")
    @Expose
    private double lng;

    public boolean getIsSupported() {
        return isSupported;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
