/*
 * Holds one step of a route as read by Gson from camelCase JSON keys, with getters and setters and
 * no other logic. Every numeric field is a boxed Integer, and arrival and departure times are
 * Strings, so a key missing from the payload reads back as null rather than 0 or an empty string.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteStep implements Serializable {
    /**
     * Times are stored as the raw strings from JSON; nothing here parses or checks their format.
     */
    @SerializedName("arrivalTime")
    @Expose
    private String arrivalTime;


    @SerializedName("departureTime")
    @Expose
    private String departureTime;

    @SerializedName("description")
    @Expose
    private String description;


    /**
     * Unboxing a null getDistance into an int throws NullPointerException, and the same holds for
     * every Integer field here.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;

    /**
     * The numeric code is stored untranslated; this class holds no mapping of its values.
     */
    @SerializedName("facilityType")
    @Expose
    private Integer facilityType;


    /**
     * index, lineIndex and pointIndex are three separate values; nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("index")
    @Expose
    private Integer index;

    @SerializedName("lineIndex")
    @Expose
    private Integer lineIndex;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("nextRoadName")
    @Expose
    private String nextRoadName;


    @SerializedName("pointIndex")
    @Expose
    private Integer pointIndex;

    /**
     * Unlike the other type fields, pointType is a String, so a numeric JSON value is read as its
     * text form.
     */
    @SerializedName("pointType")
    @Expose
    private String pointType;

    @SerializedName("roadType")
    @Expose
    private Integer roadType;

    /**
     * Fares are whole Integer values; a fractional JSON number would fail to parse into this
     * field.
     */
    @SerializedName("taxiFare")
    @Expose
    private Integer taxiFare;


    @SerializedName("time")
    @Expose
    private Integer time;

    /**
     * Total fields sit beside the per-step fields on the same class; which ones a given JSON
     * object fills depends only on the keys it carries.
     */
    @SerializedName("totalDistance")
    @Expose
    private Integer totalDistance;

    @SerializedName("totalFare")
    @Expose
    private Integer totalFare;


    @SerializedName("totalTime")
    @Expose
    private Integer totalTime;

    /**
     * turnType is kept as the raw Integer code.
     */
    @SerializedName("turnType")
    @Expose
    private Integer turnType;


    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getFacilityType() {
        return facilityType;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getLineIndex() {
        return lineIndex;
    }

    public String getName() {
        return name;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public Integer getPointIndex() {
        return pointIndex;
    }

    public String getPointType() {
        return pointType;
    }

    public Integer getRoadType() {
        return roadType;
    }

    public Integer getTaxiFare() {
        return taxiFare;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getTotalDistance() {
        return totalDistance;
    }

    public Integer getTotalFare() {
        return totalFare;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public Integer getTurnType() {
        return turnType;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setters store the value as given, null included, with no validation.
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setFacilityType(Integer facilityType) {
        this.facilityType = facilityType;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLineIndex(Integer lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public void setPointIndex(Integer pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setRoadType(Integer roadType) {
        this.roadType = roadType;
    }

    public void setTaxiFare(Integer taxiFare) {
        this.taxiFare = taxiFare;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setTotalDistance(Integer totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalFare(Integer totalFare) {
        this.totalFare = totalFare;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setTurnType(Integer turnType) {
        this.turnType = turnType;
    }
}
