/*
 * Holds a user record that Gson reads from the "data" object of a UserResponse. Most values are
 * raw strings, and "_id" maps to id. userLocation and the two List<Object> fields have no concrete
 * type, so Gson fills them with generic maps, lists, strings and numbers that callers must cast.
 * Because the class is Serializable and every field is exposed, the three token strings appear in
 * any serialized or Gson-written copy of the object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

    @SerializedName("ci")
    @Expose
    private String ci;
    /**
     * Null when the key is absent, and an empty list when the payload sends an empty array.
     */
    @SerializedName("availableService")
    @Expose
    private List<String> availableService = null;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("firebaseToken")
    @Expose
    private String firebaseToken;
    /**
     * The JSON key "_id" fills id, separate from userId, which comes from its own "userId" key.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("authUUID")
    @Expose
    private String authUUID;
    @SerializedName("userGroup")
    @Expose
    private String userGroup;
    /**
     * Like updatedAt, this is kept as the raw payload string and is never parsed into a date type
     * here.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * Declared as Object, so Gson stores a JSON object as a map and any number inside it as a
     * Double; for example 37 comes back as 37.0 after deserialization.
     */
    @SerializedName("userLocation")
    @Expose
    private Object userLocation;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Elements have no declared type, so each JSON object in the array becomes a generic map
     * rather than a model class.
     */
    @SerializedName("userPayments")
    @Expose
    private List<Object> userPayments = null;
    @SerializedName("deviceVersion")
    @Expose
    private String deviceVersion;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Same untyped handling as userPayments; callers must cast each element before reading it.
     */
    @SerializedName("userDeviceList")
    @Expose
    private List<Object> userDeviceList = null;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    /**
     * customToken, accessToken and firebaseToken are plain exposed strings, so toJson writes them
     * out unless a different Gson configuration excludes them.
     */
    @SerializedName("customToken")
    @Expose
    private String customToken;
    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userStatus")
    @Expose
    private String userStatus;
    /**
     * The explicit serialVersionUID keeps earlier serialized copies readable after compatible
     * field additions.
     */
    private static final long serialVersionUID = 2703571813187009727L;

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
     * Returns the stored list reference, so changes made by a caller alter this profile.
     */
    public List<String> getAvailableService() {
        return availableService;
    }

    public String getCi() {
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

    public String getUserGroup() {
        return userGroup;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The returned object is whatever Gson built for the key, or null if the key was missing.
     */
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

    public void setAvailableService(List<String> availableService) {
        this.availableService = availableService;
    }

    public void setCi(String ci) {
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

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
