/*
 * Holds one feature object with geometry, properties and type keys, the layout of a GeoJSON
 * Feature, and Gson fills each field from the matching key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoFeature implements Serializable {

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    /**
     * The properties object is read into RouteStep, so its keys must match that class's mapping; a
     * missing key leaves this null.
     */
    @SerializedName("properties")
    @Expose
    private RouteStep properties;
    @SerializedName("type")
    @Expose
    private String type;

    public Geometry getGeometry() {
        return geometry;
    }

    public RouteStep getProperties() {
        return properties;
    }

    public String getType() {
        return type;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setProperties(RouteStep properties) {
        this.properties = properties;
    }

    public void setType(String type) {
        this.type = type;
    }
}
