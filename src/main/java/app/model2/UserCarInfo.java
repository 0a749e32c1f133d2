/*
 * Describes the user's car inside a DeviceRecord as mapped by Gson from JSON: registration number,
 * status, parking name and location, and the ids of the linked master car and fob.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCarInfo implements Serializable {

    @Expose
    @SerializedName("registrationNumber")
    private String registrationNumber;
    @Expose
    @SerializedName("carStatus")
    private String carStatus;
    /**
     * Typed as Object even though the constructor takes a String. After Gson parsing it may hold a
     * non-string JSON value, so callers must check its type before casting; setParkingName also
     * accepts any Object.
     */
    @Expose
    @SerializedName("parkingName")
    private Object parkingName;
    @Expose
    @SerializedName("masterCarId")
    private String masterCarId;
    @Expose
    @SerializedName("masterFobId")
    private String masterFobId;
    @Expose
    @SerializedName("parkingLocation")
    private GeoLocation parkingLocation;

    public UserCarInfo() {
    }

    /**
     * Used by both DeviceRecord argument constructors. masterCarId, masterFobId and
     * parkingLocation stay null, and parkingName may be null.
     */
    public UserCarInfo(String registrationNumber, String carStatus, String parkingName) {
        this.registrationNumber = registrationNumber;
        this.carStatus = carStatus;
        this.parkingName = parkingName;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getMasterCarId() {
        return masterCarId;
    }

    public String getMasterFobId() {
        return masterFobId;
    }

    public GeoLocation getParkingLocation() {
        return parkingLocation;
    }

    public Object getParkingName() {
        return parkingName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public void setMasterCarId(String masterCarId) {
        this.masterCarId = masterCarId;
    }

    public void setMasterFobId(String masterFobId) {
        this.masterFobId = masterFobId;
    }

    public void setParkingLocation(GeoLocation parkingLocation) {
        this.parkingLocation = parkingLocation;
    }

    public void setParkingName(Object parkingName) {
        this.parkingName = parkingName;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
}
