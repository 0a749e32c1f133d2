/*
 * Read-only Gson model of a GeoJSON point.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A saved place's GeoJSON point: coordinates are [longitude, latitude]. */
public class AddressLocation implements Serializable {
    /**
     * Index 0 is longitude and index 1 is latitude, the reverse of lat/lng order. The list is null
     * when the JSON has no coordinates.
     */
    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates;


    public List<Double> getCoordinates() {
        return coordinates;
    }
}
