/*
 * Gson model for a user account, the payload type of ApiResponse's data field, holding identity,
 * phone, token, app and device details, status, and lists of payments, services and devices. Every
 * field is mapped by @SerializedName and read or written only through plain getters and setters,
 * which store and return references as given.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile {
    /**
     * Two separate ids: this one from "_id", and userId below from "userId"; Gson fills each from
     * its own key only.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Token strings are kept as received, with no parsing or checks in this class.
     */
    @SerializedName("customToken")
    @Expose
    private String customToken;
    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;

    @SerializedName("deviceVersion")
    @Expose
    private String deviceVersion;
    @SerializedName("authUUID")
    @Expose
    private String authUUID;

    @SerializedName("firebaseToken")
    @Expose
    private String firebaseToken;

    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    @SerializedName("userGroup")
    @Expose
    private String userGroup;

    /**
     * Typed Object, so Gson picks the value by JSON shape: a string gives String, a number Double,
     * an object a map, an array a list, and null leaves it null.
     */
    @SerializedName("ci")
    @Expose
    private Object ci;

    /**
     * Same untyped handling as ci.
     */
    @SerializedName("di")
    @Expose
    private Object di;

    /**
     * Also untyped, so a date here arrives as whatever the JSON holds, such as a String, not a
     * date type.
     */
    @SerializedName("birthDay")
    @Expose
    private Object birthDay;

    @SerializedName("userStatus")
    @Expose
    private String userStatus;

    /**
     * Untyped elements, handled like ci; stays null when the key is absent.
     */
    @SerializedName("userPayments")
    @Expose
    private List<Object> userPayments = null;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("availableService")
    @Expose
    private List<String> availableService = null;

    /**
     * Elements are built by Gson as DeviceRecord instances; null when the key is absent.
     */
    @SerializedName("userDeviceList")
    @Expose
    private List<DeviceRecord> userDeviceList = null;

    /**
     * Kept untyped rather than as GeoLocation, so a location object arrives as a generic map.
     */
    @SerializedName("userLocation")
    @Expose
    private Object userLocation;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthUUID() {
        return authUUID;
    }

    /**
     * Returns the stored list itself; callers that change it change this profile.
     */
    public List<String> getAvailableService() {
        return availableService;
    }

    public Object getBirthDay() {
        return birthDay;
    }

    public Object getCi() {
        return ci;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomToken() {
        return customToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public Object getDi() {
        return di;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<DeviceRecord> getUserDeviceList() {
        return userDeviceList;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public Object getUserLocation() {
        return userLocation;
    }

    public List<Object> getUserPayments() {
        return userPayments;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAuthUUID(String authUUID) {
        this.authUUID = authUUID;
    }

    /**
     * Stores the caller's list reference without copying.
     */
    public void setAvailableService(List<String> availableService) {
        this.availableService = availableService;
    }

    public void setBirthDay(Object birthDay) {
        this.birthDay = birthDay;
    }

    public void setCi(Object ci) {
        this.ci = ci;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomToken(String customToken) {
        this.customToken = customToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDi(Object di) {
        this.di = di;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserDeviceList(List<DeviceRecord> userDeviceList) {
        this.userDeviceList = userDeviceList;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserLocation(Object userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserPayments(List<Object> userPayments) {
        this.userPayments = userPayments;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
