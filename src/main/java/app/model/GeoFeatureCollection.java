/*
 * Holds a typed collection of GeoFeature entries read from the JSON keys "type" and "features".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoFeatureCollection implements Serializable {

    /**
     * Stored exactly as received; nothing here checks its value.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Null until the payload or setFeatures supplies a list.
     */
    @SerializedName("features")
    @Expose
    private List<GeoFeature> features = null;

    public List<GeoFeature> getFeatures() {
        return features;
    }

    public String getType() {
        return type;
    }

    public void setFeatures(List<GeoFeature> features) {
        this.features = features;
    }

    public void setType(String type) {
        this.type = type;
    }
}
