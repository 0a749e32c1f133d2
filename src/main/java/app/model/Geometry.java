/*
 * Holds a typed geometry and its coordinates as decoded by Gson. Because the list is List<Object>,
 * Gson produces Double for numbers and nested lists for nested arrays, so callers must cast each
 * element.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Geometry implements Serializable {

    @SerializedName("coordinates")
    @Expose
    private List<Object> coordinates = null;
    @SerializedName("type")
    @Expose
    private String type;

    public List<Object> getCoordinates() {
        return coordinates;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(List<Object> coordinates) {
        this.coordinates = coordinates;
    }

    public void setType(String type) {
        this.type = type;
    }

}
