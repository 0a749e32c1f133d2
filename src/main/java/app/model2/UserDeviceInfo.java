/*
 * Holds the identifiers and flags of the user's device. Gson maps it by the SerializedName keys,
 * and the DeviceRecord constructors copy it field by field.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDeviceInfo implements Serializable {

    @Expose
    @SerializedName("deviceModelCode")
    private String deviceModelCode;
    @Expose
    @SerializedName("deviceSecret")
    private String deviceSecret;
    @Expose
    @SerializedName("deviceSerial")
    private String deviceSerial;
    /**
     * Kept as a String rather than a boolean, so it holds whatever text the JSON or the caller
     * supplies. DeviceRecord fills it from the app.model type with toString(), so the stored text
     * is whatever that value prints as.
     */
    @Expose
    @SerializedName("deviceCanCheckBatteryStatus")
    private String deviceCanCheckBatteryStatus;
    @Expose
    @SerializedName("deviceNumber")
    private String deviceNumber;

    public UserDeviceInfo() {
    }

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles and
     * quietly puts values in the wrong fields. The order is model code, secret, serial, battery
     * flag, number.
     */
    public UserDeviceInfo(String deviceModelCode, String deviceSecret, String deviceSerial, String deviceCanCheckBatteryStatus, String deviceNumber) {
        this.deviceModelCode = deviceModelCode;
        this.deviceSecret = deviceSecret;
        this.deviceSerial = deviceSerial;
        this.deviceCanCheckBatteryStatus = deviceCanCheckBatteryStatus;
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceCanCheckBatteryStatus() {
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

    public void setDeviceCanCheckBatteryStatus(String deviceCanCheckBatteryStatus) {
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
}
