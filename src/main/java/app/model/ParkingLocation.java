package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ParkingLocation implements Serializable {

    private final static long serialVersionUID = -2294794261827432584L;
    @SerializedName("coordinates")
    @Expose
    private List<Integer> coordinates = null;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("latitude")
    @Expose
    private long latitude;
    @SerializedName("longitude")
    @Expose
    private long longitude;

    public ParkingLocation() {
    }

    /**
     * Builds the object from an untyped map. latitude and longitude must be present and stored as
     * Long. A null value throws NullPointerException on unboxing, and an Integer or Double throws
     * ClassCastException.
     */
    public ParkingLocation(HashMap<String, Object> hashMap) {
        // This cast is unchecked, so a list with non-Integer elements fails only later, when an
        // element is read as Integer.
        coordinates = (List<Integer>) hashMap.get("coordinates");
        id = (String) hashMap.get("_id");
        type = (String) hashMap.get("type");
        latitude = (Long) hashMap.get("latitude");
        longitude = (Long) hashMap.get("longitude");
    }

    public List<Integer> getCoordinates() {
        return coordinates;
    }

    public String getId() {
        return id;
    }

    public long getLatitude() {
        return latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(List<Integer> coordinates) {
        this.coordinates = coordinates;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ParkingLocation{" + "coordinates=" + coordinates + ", id='" + id + '\'' + ", type='" + type + '\'' + ", latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
