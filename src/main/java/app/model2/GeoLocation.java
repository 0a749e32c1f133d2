/*
 * Gson model holding a type string, a list of coordinate numbers in JSON order, and an id.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoLocation {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The list is null when the key is absent.
     */
    @SerializedName("coordinates")
    @Expose
    private List<Double> coordinates = null;
    /**
     * Mapped from "_id".
     */
    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show here.
     */
    public List<Double> getCoordinates() {
        return coordinates;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
