/*
 * Carries one car lookup result as Gson reads it from a JSON object with upper-case keys, each
 * mapped onto a lower-case field by @SerializedName. The same object holds both the car details
 * and the outcome fields RESPONSE, RESULT, STATUS and ERRMSG, so a caller reads both kinds of data
 * from one instance. Every value is kept as the raw String from the payload, except BATTERYLIST,
 * which becomes a list of BatteryInfo. No field is parsed or checked here, so any conversion or
 * validation is left to the callers.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it and breaks reading older serialized copies.
 */
public class CarInfoResponse implements Serializable {

    @SerializedName("CARVENDER")
    @Expose
    private String carvender;
    @SerializedName("CARNAME")
    @Expose
    private String carname;
    /**
     * Stored as text, so values compare as strings: "999" sorts after "2019", and numeric use
     * needs an explicit parse by the caller.
     */
    @SerializedName("CARYEAR")
    @Expose
    private String caryear;
    @SerializedName("CC")
    @Expose
    private String cc;
    @SerializedName("WIPER")
    @Expose
    private String wiper;
    @SerializedName("EOILLITER")
    @Expose
    private String eoilliter;
    @SerializedName("FRONTTIRE")
    @Expose
    private String fronttire;
    @SerializedName("REARTIRE")
    @Expose
    private String reartire;
    @SerializedName("FUEL")
    @Expose
    private String fuel;
    @SerializedName("FUELECO")
    @Expose
    private String fueleco;
    @SerializedName("FUELTANK")
    @Expose
    private String fueltank;
    @SerializedName("SEATS")
    @Expose
    private String seats;
    @SerializedName("MISSION")
    @Expose
    private String mission;
    @SerializedName("DRIVE")
    @Expose
    private String drive;
    /**
     * Stays null when the payload has no BATTERYLIST key; Gson fills a List field with an
     * ArrayList when the key is present, and an empty JSON array gives an empty list rather than
     * null.
     */
    @SerializedName("BATTERYLIST")
    @Expose
    private List<BatteryInfo> batterylist = null;
    @SerializedName("PRICE")
    @Expose
    private String price;
    @SerializedName("CARURL")
    @Expose
    private String carurl;
    @SerializedName("CARFULLURL")
    @Expose
    private String carfullurl;
    @SerializedName("SUBMODEL")
    @Expose
    private String submodel;
    @SerializedName("UID")
    @Expose
    private String uid;
    /**
     * These four outcome fields share the object with the car data, so a response that reports a
     * failure can still leave the car fields null.
     */
    @SerializedName("RESPONSE")
    @Expose
    private String response;
    @SerializedName("RESULT")
    @Expose
    private String result;
    @SerializedName("VIN")
    @Expose
    private String vin;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("ERRMSG")
    @Expose
    private String errmsg;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<BatteryInfo> getBatterylist() {
        return batterylist;
    }

    public String getCarfullurl() {
        return carfullurl;
    }

    public String getCarname() {
        return carname;
    }

    public String getCarurl() {
        return carurl;
    }

    public String getCarvender() {
        return carvender;
    }

    public String getCaryear() {
        return caryear;
    }

    public String getCc() {
        return cc;
    }

    public String getDrive() {
        return drive;
    }

    public String getEoilliter() {
        return eoilliter;
    }

    /**
     * Null when the payload has no ERRMSG key, so callers must not assume a message is present.
     */
    public String getErrmsg() {
        return errmsg;
    }

    public String getFronttire() {
        return fronttire;
    }

    public String getFuel() {
        return fuel;
    }

    public String getFueleco() {
        return fueleco;
    }

    public String getFueltank() {
        return fueltank;
    }

    public String getMission() {
        return mission;
    }

    public String getPrice() {
        return price;
    }

    public String getReartire() {
        return reartire;
    }

    public String getResponse() {
        return response;
    }

    public String getResult() {
        return result;
    }

    public String getSeats() {
        return seats;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmodel() {
        return submodel;
    }

    public String getUid() {
        return uid;
    }

    public String getVin() {
        return vin;
    }

    public String getWiper() {
        return wiper;
    }

    /**
     * Keeps the given reference as is; a null argument is accepted and later returned unchanged by
     * the getter.
     */
    public void setBatterylist(List<BatteryInfo> batterylist) {
        this.batterylist = batterylist;
    }

    public void setCarfullurl(String carfullurl) {
        this.carfullurl = carfullurl;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setCarurl(String carurl) {
        this.carurl = carurl;
    }

    public void setCarvender(String carvender) {
        this.carvender = carvender;
    }

    public void setCaryear(String caryear) {
        this.caryear = caryear;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setEoilliter(String eoilliter) {
        this.eoilliter = eoilliter;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFronttire(String fronttire) {
        this.fronttire = fronttire;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setFueleco(String fueleco) {
        this.fueleco = fueleco;
    }

    public void setFueltank(String fueltank) {
        this.fueltank = fueltank;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReartire(String reartire) {
        this.reartire = reartire;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmodel(String submodel) {
        this.submodel = submodel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Like every setter here, this only assigns the value, with no trimming, format check or null
     * check.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setWiper(String wiper) {
        this.wiper = wiper;
    }
}
