/*
 * Holds one car-and-device record and parses a JSON object of such records into a map keyed by
 * entry name. getFBInfoFromJSON is called on an existing instance: it writes the firmware version
 * into that instance and builds a fresh CarDeviceInfo for each other entry, filling it through the
 * setters plus a CarModelInfo and a UserDeviceInfo built from nested objects. Entries that fail to
 * parse are printed and left out, so the returned map holds only fully read records.
 */
package app.model2;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDeviceInfo {
    private String ownerUserId;
    private String parkingName;
    /**
     * When built by getFBInfoFromJSON, holds exactly the keys "latitude" and "longitude".
     */
    private HashMap<String, Double> parkingLocation;
    private String carStatus;
    private String carStatusText;
    private String deviceStatus;
    private String deviceStatusText;

    private boolean isShared;
    private String serviceId;
    private CarModelInfo masterCarInfo;
    private UserDeviceInfo userDeviceInfo;
    private String serviceStatus;
    /**
     * Kept as the raw JSONArray from the parsed entry, with no conversion.
     */
    private JSONArray serviceHistory;
    private int sort;
    private String registrationNumber;

    /**
     * Written only by getFBInfoFromJSON, on the instance it is called on, never on the records it
     * returns.
     */
    private String fwVersion;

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

    /**
     * Example: for keys "fwversion" holding a string, "config", and "car1" holding a full object,
     * the result maps only "car1": "config" is skipped, "fwversion" fails getJSONObject and is
     * dropped, and getFWVersion on this instance returns that string. An empty object yields an
     * empty map and leaves fwVersion unchanged.
     */
    public HashMap<String, CarDeviceInfo> getFBInfoFromJSON(JSONObject fbInfo) {
        Iterator<String> iter = fbInfo.keys();
        HashMap<String, CarDeviceInfo> carDeviceInfoHashMap = new HashMap<>();

        // When the key is absent, fwVersion keeps whatever it held before; when reading it throws,
        // it is reset to null.
        if (fbInfo.has("fwversion")) {
            try {
                fwVersion = fbInfo.getString("fwversion");
            } catch (JSONException e) {
                fwVersion = null;
            }
        }

        // The iterator was taken before the read above, so "fwversion" is visited like any other
        // key.
        while(iter.hasNext()){
            try {
                String key = iter.next();
                // "config" is the only key skipped by name.
                if (key.equals("config")) {
                    continue;
                }

                CarDeviceInfo carDeviceInfo = new CarDeviceInfo();
                JSONObject j = fbInfo.getJSONObject(key);
                // Each get call throws JSONException when its key is missing or has the wrong
                // type, which ends this entry and sends control to the catch below.
                carDeviceInfo.setSort(j.getInt("sort"));
                carDeviceInfo.setShared(j.getBoolean("isShared"));
                carDeviceInfo.setServiceId(j.getString("serviceId"));
                carDeviceInfo.setCarStatus(j.getString("carStatus"));
                carDeviceInfo.setOwnerUserId(j.getString("ownerUserId"));
                carDeviceInfo.setParkingName(j.getString("parkingName"));
                carDeviceInfo.setDeviceStatus(j.getString("deviceStatus"));
                carDeviceInfo.setServiceStatus(j.getString("serviceStatus"));
                carDeviceInfo.setCarStatusText(j.getString("carStatusText"));
                carDeviceInfo.setServiceHistory(j.getJSONArray("serviceHistory"));
                carDeviceInfo.setDeviceStatusText(j.getString("deviceStatusText"));
                carDeviceInfo.setRegistrationNumber(j.getString("registrationNumber"));

                JSONObject mci = j.getJSONObject("masterCarInfo");
                String carThumb;
                // carThumb is optional: on any failure it becomes null, and the CarModelInfo
                // constructor then uses carImg as the thumbnail.
                try {
                    carThumb = mci.getString("carThumb");
                } catch (Exception e) {
                    carThumb = null;
                    Log.i("getFBInfoFromJSON", "Failed to load carThumb from fbInfo");
                }
                carDeviceInfo.setMasterCarInfo(new CarModelInfo(
                        mci.getString("carImg"),
                        carThumb,
                        mci.getString("code"),
                        mci.getString("carName"),
                        mci.getString("brandName"),
                        mci.getString("carCode")));

                // userDeviceInfo is required; of its keys only deviceModelCode may be absent.
                JSONObject udi = j.getJSONObject("userDeviceInfo");

                // deviceModelCode may be missing
                String deviceModelCode;
                if(udi.has("deviceModelCode")){
                    deviceModelCode = udi.getString("deviceModelCode");
                } else {
                    deviceModelCode = null;
                }
                carDeviceInfo.setUserDeviceInfo(new UserDeviceInfo(
                        deviceModelCode,
                        udi.getString("deviceSecret"),
                        udi.getString("deviceSerial"),
                        udi.getString("deviceCanCheckBatteryStatus"),
                        udi.getString("deviceNumber")
                ));

                // HashMap으로 위치정보 저장
                JSONObject loc = j.getJSONObject("parkingLocation");
                // Both coordinates are required; getDouble throws if either is missing, dropping
                // the entry.
                HashMap<String, Double> loc2 = new HashMap<>();
                loc2.put("latitude", loc.getDouble("latitude"));
                loc2.put("longitude", loc.getDouble("longitude"));
                carDeviceInfo.setParkingLocation(loc2);

                // Reached only after every required field is read, so a partly filled record never
                // enters the map.
                carDeviceInfoHashMap.put(key, carDeviceInfo);
            } catch (Exception e) {
                // Catching per entry lets the loop go on with the next key after a bad entry.
                e.printStackTrace();
            }
        }
        return carDeviceInfoHashMap;
    }

    public String getFWVersion() {
        return fwVersion;
    }

    public CarModelInfo getMasterCarInfo() {
        return masterCarInfo;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public HashMap<String, Double> getParkingLocation() {
        return parkingLocation;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public JSONArray getServiceHistory() {
        return serviceHistory;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public int getSort() {
        return sort;
    }

    public UserDeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public boolean isShared() {
        return isShared;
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

    public void setMasterCarInfo(CarModelInfo masterCarInfo) {
        this.masterCarInfo = masterCarInfo;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setParkingLocation(HashMap<String, Double> parkingLocation) {
        this.parkingLocation = parkingLocation;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setServiceHistory(JSONArray serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUserDeviceInfo(UserDeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }

}
