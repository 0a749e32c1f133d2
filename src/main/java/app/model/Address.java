/*
 * Holds one address record decoded by Gson from JSON. Its snake_case keys map to camelCase fields
 * through @SerializedName, and each field has a plain getter and setter with no checks or derived
 * values. AddressResult reads getAddressName from the address and road-address entries of its
 * first document to build its display strings. Every field is a String, including the numbered
 * parts and the zip code, so the raw text of each value is kept as sent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    /**
     * AddressResult.getAddrOnly and getPOI read this value, and a null or empty value here sends
     * them on to the road address entry instead.
     */
    @SerializedName("address_name")
    @Expose
    private String addressName;
    @SerializedName("main_address_no")
    @Expose
    private String mainAddressNo;
    @SerializedName("mountain_yn")
    @Expose
    private String mountainYn;
    @SerializedName("region_1depth_name")
    @Expose
    private String region1depthName;
    @SerializedName("region_2depth_name")
    @Expose
    private String region2depthName;
    @SerializedName("region_3depth_name")
    @Expose
    private String region3depthName;
    @SerializedName("sub_address_no")
    @Expose
    private String subAddressNo;
    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    public String getAddressName() {
        return addressName;
    }

    public String getMainAddressNo() {
        return mainAddressNo;
    }

    public String getMountainYn() {
        return mountainYn;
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

    public String getSubAddressNo() {
        return subAddressNo;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setMainAddressNo(String mainAddressNo) {
        this.mainAddressNo = mainAddressNo;
    }

    public void setMountainYn(String mountainYn) {
        this.mountainYn = mountainYn;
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

    public void setSubAddressNo(String subAddressNo) {
        this.subAddressNo = subAddressNo;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
