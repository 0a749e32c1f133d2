/*
 * Holds one device entry as exchanged in JSON through Gson, with nested car model, user car, user
 * device, fob and location objects. Gson fills fields by their SerializedName keys through the
 * no-argument constructor. The two argument constructors build a record in code from either the
 * app.model or the app.model2 car and device types, copying the values into new app.model2
 * objects. Fields a constructor does not set keep their defaults of null, false or 0.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.model.MasterCarInfo;

public class DeviceRecord implements Serializable {

    /**
     * Unlike every other field here, this one has no Expose annotation. A Gson built with
     * excludeFieldsWithoutExposeAnnotation therefore neither reads nor writes it, and it stays
     * false after parsing; a plain Gson still maps it by its SerializedName.
     */
    @SerializedName("isShared")
    private boolean isShared = false;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("deviceStatus")
    private String deviceStatus;
    @Expose
    @SerializedName("delYn")
    private boolean delYn;
    @Expose
    @SerializedName("__v")
    private int version;
    @Expose
    @SerializedName("_id")
    private String id;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a string, a Double for any
     * number, or a map for an object. Callers must check the runtime type before casting. The same
     * holds for the four Object fields below.
     */
    @Expose
    @SerializedName("lastActionCode")
    private Object lastActionCode;
    @Expose
    @SerializedName("deviceOwner")
    private String deviceOwner;
    @Expose
    @SerializedName("lastActionAt")
    private Object lastActionAt;
    @Expose
    @SerializedName("lastServiceId")
    private Object lastServiceId;
    @Expose
    @SerializedName("validateStartAt")
    private Object validateStartAt;
    @Expose
    @SerializedName("validateEndAt")
    private Object validateEndAt;
    @Expose
    @SerializedName("deviceLocation")
    private GeoLocation deviceLocation;
    @Expose
    @SerializedName("masterFobInfo")
    private FobInfo masterFobInfo;
    @Expose
    @SerializedName("userDeviceInfo")
    private UserDeviceInfo userDeviceInfo;
    @Expose
    @SerializedName("userCarInfo")
    private UserCarInfo userCarInfo;
    @Expose
    @SerializedName("masterCarInfo")
    private CarModelInfo masterCarInfo;
    /**
     * Stays null rather than empty when the JSON omits the key, and when the record is built by
     * either argument constructor.
     */
    @Expose
    @SerializedName("shareUsers")
    private List<Object> shareUsers = null;
    @Expose
    @SerializedName("sort")
    private int sort;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    public DeviceRecord() {
    }

    /**
     * Builds a record from the app.model car and device types. userDeviceInfo, masterCarInfo and
     * the value of getDeviceCanCheckBatteryStatus() must be non-null, because each is dereferenced
     * here and a null throws NullPointerException. The registration number, car status and parking
     * name become a fresh UserCarInfo whose other fields stay null.
     */
    public DeviceRecord(String id, String deviceStatus, String registrationNumber, String carStatus, String parkingName,
                        MasterCarInfo masterCarInfo, app.model.UserDeviceInfo userDeviceInfo, boolean isShared, int sort) {
        this.id = id;
        this.deviceStatus = deviceStatus;
        // The battery flag is turned into text with toString() because app.model2.UserDeviceInfo
        // stores it as a String. The five values are passed in the order model code, secret,
        // serial, battery flag, number.
        this.userDeviceInfo = new app.model2.UserDeviceInfo(userDeviceInfo.getDeviceModelCode(), userDeviceInfo.getDeviceSecret(),
                userDeviceInfo.getDeviceSerial(), userDeviceInfo.getDeviceCanCheckBatteryStatus().toString(), userDeviceInfo.getDeviceNumber());
        this.userCarInfo = new UserCarInfo(registrationNumber, carStatus, parkingName);
        // Copies six values from masterCarInfo in the order image, thumbnail, code, car name,
        // brand name, car code.
        this.masterCarInfo = new CarModelInfo(masterCarInfo.getCarImg(), masterCarInfo.getCarThumb()
                , masterCarInfo.getCode(), masterCarInfo.getCarName(), masterCarInfo.getBrandName(), masterCarInfo.getCarCode());
        this.isShared = isShared;
        this.sort = sort;
    }

    /**
     * Works like the constructor above but takes app.model2 types, so the battery flag passes
     * through as a String with no conversion. It rebuilds both nested objects instead of storing
     * the passed instances. A null carModelInfo or userDeviceInfo throws NullPointerException.
     */
    public DeviceRecord(String id, String deviceStatus, String registrationNumber, String carStatus, String parkingName,
                        CarModelInfo carModelInfo, UserDeviceInfo userDeviceInfo, boolean isShared, int sort) {
        this.id = id;
        this.deviceStatus = deviceStatus;
        this.userDeviceInfo = new app.model2.UserDeviceInfo(userDeviceInfo.getDeviceModelCode(), userDeviceInfo.getDeviceSecret(),
                userDeviceInfo.getDeviceSerial(), userDeviceInfo.getDeviceCanCheckBatteryStatus(), userDeviceInfo.getDeviceNumber());
        this.userCarInfo = new UserCarInfo(registrationNumber, carStatus, parkingName);
        this.masterCarInfo = new CarModelInfo(carModelInfo.getCarImg(), carModelInfo.getCarThumb()
                , carModelInfo.getCode(), carModelInfo.getCarName(), carModelInfo.getBrandName(), carModelInfo.getCarCode());
        this.isShared = isShared;
        this.sort = sort;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public GeoLocation getDeviceLocation() {
        return deviceLocation;
    }

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getId() {
        return id;
    }

    public Object getLastActionAt() {
        return lastActionAt;
    }

    public Object getLastActionCode() {
        return lastActionCode;
    }

    public Object getLastServiceId() {
        return lastServiceId;
    }

    public CarModelInfo getMasterCarInfo() {
        return masterCarInfo;
    }

    public FobInfo getMasterFobInfo() {
        return masterFobInfo;
    }

    public String getMessage() {
        return message;
    }

    public List<Object> getShareUsers() {
        return shareUsers;
    }

    public int getSort() {
        return sort;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public UserCarInfo getUserCarInfo() {
        return userCarInfo;
    }

    public app.model2.UserDeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    /**
     * getV and setV read and write the value mapped to the JSON key __v.
     */
    public int getV() {
        return version;
    }

    public Object getValidateEndAt() {
        return validateEndAt;
    }

    public Object getValidateStartAt() {
        return validateStartAt;
    }

    public boolean isDelYn() {
        return delYn;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDelYn(boolean delYn) {
        this.delYn = delYn;
    }

    public void setDeviceLocation(GeoLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public void setDeviceOwner(String deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastActionAt(Object lastActionAt) {
        this.lastActionAt = lastActionAt;
    }

    public void setLastActionCode(Object lastActionCode) {
        this.lastActionCode = lastActionCode;
    }

    public void setLastServiceId(Object lastServiceId) {
        this.lastServiceId = lastServiceId;
    }

    public void setMasterCarInfo(CarModelInfo masterCarInfo) {
        this.masterCarInfo = masterCarInfo;
    }

    public void setMasterFobInfo(FobInfo masterFobInfo) {
        this.masterFobInfo = masterFobInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShareUsers(List<Object> shareUsers) {
        this.shareUsers = shareUsers;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserCarInfo(UserCarInfo userCarInfo) {
        this.userCarInfo = userCarInfo;
    }

    public void setUserDeviceInfo(app.model2.UserDeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }

    public void setV(int version) {
        this.version = version;
    }

    public void setValidateEndAt(Object validateEndAt) {
        this.validateEndAt = validateEndAt;
    }

    public void setValidateStartAt(Object validateStartAt) {
        this.validateStartAt = validateStartAt;
    }
}
