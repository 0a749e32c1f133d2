/*
 * Device record for a user, built from a HashMap by its only constructor or read by Gson through
 * the @SerializedName keys, then exposed through getters, setters and a toString that prints every
 * field. The map constructor turns each missing or null entry into an empty string or false, so
 * objects made that way hold no null fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class UserDeviceInfo implements Serializable
{

    /**
     * A fixed stream ID keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6566743476974910465L;

    @SerializedName("deviceNumber")
    @Expose
    private String deviceNumber;
    @SerializedName("deviceModelCode")
    @Expose
    private String deviceModelCode;
    @SerializedName("deviceSerial")
    @Expose
    private String deviceSerial;
    @SerializedName("deviceSecret")
    @Expose
    private String deviceSecret;
    /**
     * Boxed Boolean, so a Gson-built object without this key holds null, unlike the map
     * constructor's false.
     */
    @SerializedName("deviceCanCheckBatteryStatus")
    @Expose
    private Boolean deviceCanCheckBatteryStatus;

    /**
     * Each string value is cast to String and the flag to Boolean; a value of another type, such
     * as a Number under "deviceNumber", throws ClassCastException. This is the only declared
     * constructor, so the class has no no-argument constructor.
     */
    public UserDeviceInfo(HashMap<String, Object> data) {
        this.deviceNumber = data.get("deviceNumber") == null ? "":(String) data.get("deviceNumber");
        this.deviceModelCode = data.get("deviceModelCode")== null ? "":(String) data.get("deviceModelCode");
        this.deviceSerial = data.get("deviceSerial")== null ? "":(String) data.get("deviceSerial");
        this.deviceSecret = data.get("deviceSecret")== null ? "":(String) data.get("deviceSecret");
        this.deviceCanCheckBatteryStatus = data.get("deviceCanCheckBatteryStatus") == null ? false : (Boolean) data.get("deviceCanCheckBatteryStatus");
    }

    public Boolean getDeviceCanCheckBatteryStatus() {
        return deviceCanCheckBatteryStatus;
    }

    public String getDeviceModelCode() {
        return deviceModelCode;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceCanCheckBatteryStatus(Boolean deviceCanCheckBatteryStatus) {
        this.deviceCanCheckBatteryStatus = deviceCanCheckBatteryStatus;
    }

    public void setDeviceModelCode(String deviceModelCode) {
        this.deviceModelCode = deviceModelCode;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public String toString() {
        return "UserDeviceInfo{" +
                "deviceNumber='" + deviceNumber + '\'' +
                ", deviceModelCode='" + deviceModelCode + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", deviceSecret='" + deviceSecret + '\'' +
                ", deviceCanCheckBatteryStatus=" + deviceCanCheckBatteryStatus +
                '}';
    }
}
