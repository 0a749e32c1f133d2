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
    private List<Double> coordinates = null;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public ParkingLocation() {
    }

    /**
     * Builds the object from an untyped map. latitude and longitude must be present and numeric
     * (Long or Double). A null value throws NullPointerException.
     */
    public ParkingLocation(HashMap<String, Object> hashMap) {
        // This cast is unchecked, so a list with non-Double elements fails only later, when an
        // element is read as Double.
        coordinates = (List<Double>) hashMap.get("coordinates");
        id = (String) hashMap.get("_id");
        type = (String) hashMap.get("type");
        latitude = ((Number) hashMap.get("latitude")).doubleValue();
        longitude = ((Number) hashMap.get("longitude")).doubleValue();
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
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
