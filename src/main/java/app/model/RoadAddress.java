/*
 * Holds one road address split into its parts, as Gson reads them from snake_case JSON keys such
 * as address_name and road_name. All ten fields are strings, including the building numbers and
 * zone_no, so values keep their exact text and no number parsing or validation happens here. The
 * class only stores, returns and prints these values; toString is the sole method that combines
 * them.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadAddress implements Serializable {

    @SerializedName("address_name")
    @Expose
    private String addressName;
    @SerializedName("building_name")
    @Expose
    private String buildingName;
    /**
     * Building numbers stay strings, so the JSON text is kept as given, including any leading
     * zeros.
     */
    @SerializedName("main_building_no")
    @Expose
    private String mainBuildingNo;
    /**
     * The three region fields map one to one onto region_1depth_name, region_2depth_name and
     * region_3depth_name.
     */
    @SerializedName("region_1depth_name")
    @Expose
    private String region1depthName;
    @SerializedName("region_2depth_name")
    @Expose
    private String region2depthName;
    @SerializedName("region_3depth_name")
    @Expose
    private String region3depthName;
    @SerializedName("road_name")
    @Expose
    private String roadName;
    @SerializedName("sub_building_no")
    @Expose
    private String subBuildingNo;
    @SerializedName("underground_yn")
    @Expose
    private String undergroundYn;
    /**
     * The field name starts with a capital letter, unlike the others; the JSON key zone_no, not
     * the field name, decides what Gson reads.
     */
    @SerializedName("zone_no")
    @Expose
    private String ZoneNo;

    public String getAddressName() {
        return addressName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getMainBuildingNo() {
        return mainBuildingNo;
    }

    public String getRegion1depthName() {
        return region1depthName;
    }

    public String getRegion2depthName() {
        return region2depthName;
    }

    public String getRegion3depthName() {
        return region3depthName;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getSubBuildingNo() {
        return subBuildingNo;
    }

    public String getUndergroundYn() {
        return undergroundYn;
    }

    public String getZoneNo() {
        return ZoneNo;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setMainBuildingNo(String mainBuildingNo) {
        this.mainBuildingNo = mainBuildingNo;
    }

    public void setRegion1depthName(String region1depthName) {
        this.region1depthName = region1depthName;
    }

    public void setRegion2depthName(String region2depthName) {
        this.region2depthName = region2depthName;
    }

    public void setRegion3depthName(String region3depthName) {
        this.region3depthName = region3depthName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setSubBuildingNo(String subBuildingNo) {
        this.subBuildingNo = subBuildingNo;
    }

    public void setUndergroundYn(String undergroundYn) {
        this.undergroundYn = undergroundYn;
    }

    /**
     * No this. prefix is needed because the parameter zoneNo and the field ZoneNo differ in case,
     * so the assignment reaches the field.
     */
    public void setZoneNo(String zoneNo) {
        ZoneNo = zoneNo;
    }

    @Override
    public String toString() {
        return "RoadAddress{" +
                "addressName='" + addressName + '\'' +
                ", region1depthName='" + region1depthName + '\'' +
                ", region2depthName='" + region2depthName + '\'' +
                ", region3depthName='" + region3depthName + '\'' +
                ", roadName='" + roadName + '\'' +
                ", undergroundYn='" + undergroundYn + '\'' +
                ", mainBuildingNo='" + mainBuildingNo + '\'' +
                ", subBuildingNo='" + subBuildingNo + '\'' +
                ", buildingName='" + buildingName + '\'' +
                ", ZoneNo='" + ZoneNo + '\'' +
                '}';
    }
}
