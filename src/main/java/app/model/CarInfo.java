/*
 * Holds one car's record, filled either by Gson through the @SerializedName keys or by the map
 * constructor. The map constructor copies each value out of a key-value map and wraps the three
 * nested maps in MasterCarInfo, UserDeviceInfo and ParkingLocation. The other methods are plain
 * accessors over that state, and toString prints every field.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CarInfo implements Serializable {


    /**
     * Stored under the JSON key _id; the map constructor takes it as a separate argument instead
     * of reading it from the map.
     */
    @SerializedName("_id")
    @Expose
    private String id;

    @SerializedName("deviceStatus")
    @Expose
    private String deviceStatus;

    @SerializedName("masterCarInfo")
    @Expose
    private MasterCarInfo masterCarInfo;

    /**
     * A Boolean object, so Gson leaves it null when the key is missing, while the map constructor
     * turns a missing value into false.
     */
    @SerializedName("isShared")
    @Expose
    private Boolean isShared;

    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("carStatusText")
    @Expose
    private String carStatusText;


    /**
     * Starts null and stays null after the map constructor, which never reads a serviceHistory
     * key; only Gson or setServiceHistory fill it.
     */
    @SerializedName("serviceHistory")
    @Expose
    private List<ServiceHistory> serviceHistory = null;

    @SerializedName("driverUserId")
    @Expose
    private String driverUserId;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;

    @SerializedName("ownerUserId")
    @Expose
    private String ownerUserId;

    @SerializedName("driverName")
    @Expose
    private String driverName;

    @SerializedName("userDeviceInfo")
    @Expose
    private UserDeviceInfo userDeviceInfo;
    @SerializedName("carStatus")
    @Expose
    private String carStatus;

    @SerializedName("parkingLocation")
    @Expose
    private ParkingLocation parkingLocation;
    @SerializedName("deviceStatusText")
    @Expose
    private String deviceStatusText;

    @SerializedName("parkingName")
    @Expose
    private String parkingName;
    @SerializedName("driverPhone")
    @Expose
    private String driverPhone;

    /**
     * A boxed Long, so a missing key leaves null rather than 0.
     */
    @SerializedName("sort")
    @Expose
    private Long sort;

    /**
     * Reads each key from map by exact name, and a missing key yields null for the plain values.
     * No cast is checked against the map's contents, so a value of another runtime type, such as
     * an Integer where sort expects a Long, throws ClassCastException here.
     */
    public CarInfo(String id, HashMap<String, Object> map) {
        this.id = id;
        // Key names here match the @SerializedName keys, so a map and a JSON object with the same
        // content fill the same fields.
        this.deviceStatus = (String) map.get("deviceStatus");
        // The nested map is passed as is, null included, to the MasterCarInfo constructor; the
        // same holds for userDeviceInfo and parkingLocation below.
        this.masterCarInfo = new MasterCarInfo((HashMap<String, Object>) map.get("masterCarInfo"));
        // Reads the key twice: a null gives false, so isShared is never null right after this
        // constructor, while a non-Boolean value throws ClassCastException.
        this.isShared = map.get("isShared") == null ? false : (Boolean) map.get("isShared");
        this.serviceId = (String) map.get("serviceId");
        this.carStatusText = (String) map.get("carStatusText");

        this.driverUserId = (String) map.get("driverUserId");
        this.registrationNumber = (String) map.get("registrationNumber");
        this.ownerUserId = (String) map.get("ownerUserId");
        this.driverName = (String) map.get("driverName");
        this.userDeviceInfo = new UserDeviceInfo((HashMap<String, Object>) map.get("userDeviceInfo"));
        this.carStatus = (String) map.get("carStatus");
        this.parkingLocation = new ParkingLocation((HashMap<String, Object>) map.get("parkingLocation"));
        this.deviceStatusText = (String) map.get("deviceStatusText");

        this.parkingName = (String) map.get("parkingName");
        this.driverPhone = (String) map.get("driverPhone");
        // Numbers must arrive as Long: a value stored as Integer throws here rather than being
        // widened.
        this.sort = (Long) map.get("sort");
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getCarStatusText() {
        return carStatusText;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceStatusText() {
        return deviceStatusText;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it relies on the false default from the
     * map constructor or a non-null value from Gson.
     */
    public Boolean getIsShared() {
        return isShared;
    }

    public MasterCarInfo getMasterCarInfo() {
        return masterCarInfo;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public ParkingLocation getParkingLocation() {
        return parkingLocation;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public List<ServiceHistory> getServiceHistory() {
        return serviceHistory;
    }

    public String getServiceId() {
        return serviceId;
    }

    public Long getSort() {
        return sort;
    }

    public UserDeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public void setCarStatusText(String carStatusText) {
        this.carStatusText = carStatusText;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceStatusText(String deviceStatusText) {
        this.deviceStatusText = deviceStatusText;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accepts null, which undoes the false default the map constructor sets.
     */
    public void setIsShared(Boolean shared) {
        isShared = shared;
    }

    public void setMasterCarInfo(MasterCarInfo masterCarInfo) {
        this.masterCarInfo = masterCarInfo;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setParkingLocation(ParkingLocation parkingLocation) {
        this.parkingLocation = parkingLocation;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getServiceHistory.
     */
    public void setServiceHistory(List<ServiceHistory> serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setUserDeviceInfo(UserDeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }

    @Override
    public String toString() {
        // Labels the output RepoCarInfo and relies on each nested object's own toString; null
        // fields print as null.
        return "RepoCarInfo{" +
                "id='" + id + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", masterCarInfo=" + masterCarInfo +
                ", isShared=" + isShared +
                ", serviceId='" + serviceId + '\'' +
                ", carStatusText='" + carStatusText + '\'' +
                ", serviceHistory=" + serviceHistory +
                ", driverUserId='" + driverUserId + '\'' +
                ", registrationNumber='" + registrationNumber + '\'' +
                ", ownerUserId='" + ownerUserId + '\'' +
                ", driverName='" + driverName + '\'' +
                ", userDeviceInfo=" + userDeviceInfo +
                ", carStatus='" + carStatus + '\'' +
                ", parkingLocation=" + parkingLocation +
                ", deviceStatusText='" + deviceStatusText + '\'' +
                ", parkingName='" + parkingName + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", sort=" + sort +
                '}';
    }
}
