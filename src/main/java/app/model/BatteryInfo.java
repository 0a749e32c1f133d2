/*
 * Gson model that maps upper-case JSON keys to lower-case fields. The setters also let the app
 * build or change entries.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A battery of the car look-up (BATTERYLIST: BRAND, MODEL, TYPE). */
public class BatteryInfo implements Serializable {
    /**
     * The names must match the server's upper-case keys exactly, because Gson matches field names
     * case-sensitively by default.
     */
    @SerializedName("BRAND")
    @Expose
    private String brand;
    @SerializedName("MODEL")
    @Expose
    private String model;
    @SerializedName("TYPE")
    @Expose
    private String type;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
