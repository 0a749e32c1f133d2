/*
 * Holds one user account record as Gson maps it from JSON: identity and contact fields, device and
 * app details, three token strings, and lists of favourite locations and payment cards typed as
 * FavoriteAddress and CardInfo. Fields whose JSON shape is not fixed, birthDay, di, userLocation
 * and the userDeviceList items, are typed Object, so Gson fills them with whatever the payload
 * holds. Getters and setters only read and assign fields, with no validation.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a User also writes its lists and Object-typed fields, so whatever they
 * hold must itself be serializable or writeObject throws NotSerializableException.
 */
public class User implements Serializable {

    @Expose
    @SerializedName("accessToken")
        private String accessToken;

    @Expose
    @SerializedName("appVersion")
        private String appVersion;

    @Expose
    @SerializedName("authUUID")
        private String authUUID;

    /**
     * Starts as null, not an empty list, and stays null unless the JSON carries availableService.
     */
    @Expose
    @SerializedName("availableService")
        private List<String> availableService = null;

    /**
     * Typed Object: Gson stores a JSON string as String, a number as Double, a boolean as Boolean,
     * an object as a map and an array as a list, so readers must check the runtime type before
     * casting.
     */
    @Expose
    @SerializedName("birthDay")
        private Object birthDay;

    @Expose
    @SerializedName("createdAt")
        private String createdAt;

    @Expose
    @SerializedName("customToken")
        private String customToken;

    @Expose
    @SerializedName("deviceType")
        private String deviceType;

    @Expose
    @SerializedName("deviceVersion")
        private String deviceVersion;

    /**
     * Typed Object like birthDay, so its runtime type depends on the JSON and must be checked
     * before use.
     */
    @Expose
    @SerializedName("di")
        private Object di;

    @Expose
    @SerializedName("firebaseToken")
        private String firebaseToken;

    @Expose
    @SerializedName("_id")
        private String id;

    @Expose
    @SerializedName("name")
        private String name;

    @Expose
    @SerializedName("phone")
        private String phone;

    @Expose
    @SerializedName("updatedAt")
        private String updatedAt;

    /**
     * Its items are typed Object, so each entry may be a map, string, number, boolean or list
     * depending on the payload.
     */
    @Expose
    @SerializedName("userDeviceList")
        private List<Object> userDeviceList = null;

    /**
     * Null until the JSON carries userFavoriteLocations; each entry is read as a FavoriteAddress.
     */
    @Expose
    @SerializedName("userFavoriteLocations")
        private List<FavoriteAddress> userFavoriteLocations = null;

    @Expose
    @SerializedName("userGroup")
        private String userGroup;

    /**
     * Typed Object, so a location object from the JSON arrives as a map rather than a typed class.
     */
    @Expose
    @SerializedName("userLocation")
        private Object userLocation;

    /**
     * Null until the JSON carries userPayments; each entry is read as a CardInfo.
     */
    @Expose
    @SerializedName("userPayments")
        private List<CardInfo> userPayments = null;

    @Expose
    @SerializedName("userStatus")
        private String userStatus;


    public String getAccessToken() {
        return accessToken;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAuthUUID() {
        return authUUID;
    }

    public List<String> getAvailableService() {
        return availableService;
    }

    public Object getBirthDay() {
        return birthDay;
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

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<Object> getUserDeviceList() {
        return userDeviceList;
    }

    /**
     * Returns the stored list or null, never a copy, so callers must check for null and their
     * edits change this user.
     */
    public List<FavoriteAddress> getUserFavoriteLocations() {
        return userFavoriteLocations;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public Object getUserLocation() {
        return userLocation;
    }

    /**
     * Returns the stored list itself, so adding or removing a card through it changes this user.
     */
    public List<CardInfo> getUserPayments() {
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

    public void setAvailableService(List<String> availableService) {
        this.availableService = availableService;
    }

    public void setBirthDay(Object birthDay) {
        this.birthDay = birthDay;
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

    public void setUserDeviceList(List<Object> userDeviceList) {
        this.userDeviceList = userDeviceList;
    }

    public void setUserFavoriteLocations(List<FavoriteAddress> userFavoriteLocations) {
        this.userFavoriteLocations = userFavoriteLocations;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserLocation(Object userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserPayments(List<CardInfo> userPayments) {
        this.userPayments = userPayments;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
