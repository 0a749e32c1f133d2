/*
 * Mutable holder for one car row, filled by setters and read by getters. No value is checked, so
 * any string may stay null and shared starts false.
 */
package item;

/** One car of the car list (main and offline screens): its key device, plate, picture and share state. */
public class CarModelItem {
    private String deviceId;
    private String registrationNumber;
    /**
     * deviceStatus and carName can be set, but the class offers no getter for either.
     */
    private String deviceStatus;
    private String carName;
    private String carThumb;
    /**
     * Share flag: false until setShared(true) is called.
     */
    private boolean shared;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarThumb() {
        return carThumb;
    }

    public void setCarThumb(String carThumb) {
        this.carThumb = carThumb;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
