/*
 * Mutable address and coordinates, filled by Gson or through the setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A place of a service order: its address and coordinates. */
public class Location2 implements Serializable {
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Primitive doubles default to 0.0 when absent, so a missing coordinate cannot be told apart
     * from 0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
