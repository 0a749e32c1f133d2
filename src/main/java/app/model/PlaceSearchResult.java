/*
 * Holds one place search hit as read by Gson from keys such as place_name and road_address, with
 * nested Address and RoadAddress objects and every other mapped value, distance included, kept as
 * a String. Two extra fields, sortCount and isHistory, have no key mapping and carry local state
 * set through their setters. toString prints only the mapped fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceSearchResult implements Serializable {
    @SerializedName("address")
    @Expose
    private Address address;

    @SerializedName("address_name")
    @Expose
    private String addressName;

    @SerializedName("category_group_code")
    @Expose
    private String categoryGroupCode;

    @SerializedName("category_group_name")
    @Expose
    private String categoryGroupName;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    /**
     * Kept as text, so callers must parse it before comparing distances; a missing key leaves
     * null.
     */
    @SerializedName("distance")
    @Expose
    private String distance;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("place_name")
    @Expose
    private String placeName;

    @SerializedName("place_url")
    @Expose
    private String placeUrl;

    /**
     * Nested object parsed by Gson from road_address; an absent key or a JSON null leaves null, as
     * for address.
     */
    @SerializedName("road_address")
    @Expose
    private RoadAddress roadAddress;

    @SerializedName("road_address_name")
    @Expose
    private String roadAddressName;

    /**
     * Kept as String values, like y; no numeric conversion is done on them here.
     */
    @SerializedName("x")
    @Expose
    private String x;

    @SerializedName("y")
    @Expose
    private String y;

    private int sortCount = 0;

    /**
     * Defaults to the empty string, not null, so callers can compare it without a null check
     * unless setHistory is given null.
     */
    private String isHistory = "";

    public Address getAddress() {
        return address;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getCategoryGroupCode() {
        return categoryGroupCode;
    }

    public String getCategoryGroupName() {
        return categoryGroupName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceUrl() {
        return placeUrl;
    }

    public RoadAddress getRoadAddress() {
        return roadAddress;
    }

    public String getRoadAddressName() {
        return roadAddressName;
    }

    public int getSortCount() {
        return sortCount;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    /**
     * Returns a String rather than a boolean; its accessor pair is isHistory and setHistory.
     */
    public String isHistory() {
        return isHistory;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCategoryGroupCode(String categoryGroupCode) {
        this.categoryGroupCode = categoryGroupCode;
    }

    public void setCategoryGroupName(String categoryGroupName) {
        this.categoryGroupName = categoryGroupName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Stores the given text as is, null included.
     */
    public void setHistory(String history) {
        isHistory = history;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceUrl(String placeUrl) {
        this.placeUrl = placeUrl;
    }

    public void setRoadAddress(RoadAddress roadAddress) {
        this.roadAddress = roadAddress;
    }

    public void setRoadAddressName(String roadAddressName) {
        this.roadAddressName = roadAddressName;
    }

    /**
     * Any int is accepted; no range check is made.
     */
    public void setSortCount(int sortCount) {
        this.sortCount = sortCount;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }


    @Override
    public String toString() {
        // Prints under the label Document and leaves out sortCount and isHistory, so two results
        // differing only in those print alike.
        return "Document{" +
                "roadAddress=" + roadAddress +
                ", address=" + address +
                ", addressName='" + addressName + '\'' +
                ", categoryGroupCode='" + categoryGroupCode + '\'' +
                ", categoryGroupName='" + categoryGroupName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", distance='" + distance + '\'' +
                ", id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", placeName='" + placeName + '\'' +
                ", placeUrl='" + placeUrl + '\'' +
                ", roadAddressName='" + roadAddressName + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                '}';
    }
}
