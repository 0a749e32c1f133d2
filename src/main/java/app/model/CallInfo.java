/*
 * Carries one call record as a mutable bean: each field is tied by @SerializedName to a key of the
 * incoming data, and each has a getter and setter with no validation, so any field is null when
 * its key is absent. Several fields are Firebase Timestamp values, and several collections are
 * typed List<Object>, which leaves their element types to whatever the decoder produces. Four
 * Boolean fields each have two accessor pairs that read and write the same field. toString builds
 * a one-line text of the fields for logging.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.google.firebase.Timestamp;

public class CallInfo {

    /**
     * Nested object decoded as a whole, and null when the key is absent; callers must null-check
     * it before reading its members.
     */
    @SerializedName("masterCarInfo")
    @Expose
    private MasterCarInfo masterCarInfo;
    /**
     * Typed List<Object>, so the element types come from the decoder. The explicit null means an
     * absent key leaves the list null rather than empty, so callers must null-check it before
     * iterating; the same holds for every list field here.
     */
    @SerializedName("vendorAfterFiles")
    @Expose
    private List<Object> vendorAfterFiles = null;
    /**
     * Mapped from the "__v" key and exposed only through getV and setV, not through a getVersion
     * pair.
     */
    @SerializedName("__v")
    @Expose
    private Integer version;
    @SerializedName("extStatus")
    @Expose
    private String extStatus;
    /**
     * A Firebase Timestamp rather than a Date or an epoch number, so the source must supply a
     * value the decoder can turn into that type; washReservationTime, updatedAt and createdAt work
     * the same way.
     */
    @SerializedName("reqDepartureTime")
    @Expose
    private Timestamp reqDepartureTime;
    @SerializedName("csId")
    @Expose
    private String csId;
    /**
     * Boxed Long, while promotionFee is a boxed Integer, so mixing them in arithmetic needs
     * explicit unboxing. Unboxing either one when it is null throws NullPointerException.
     */
    @SerializedName("fee")
    @Expose
    private Long fee;
    @SerializedName("callStatus")
    @Expose
    private String callStatus;
    @SerializedName("washReservationTime")
    @Expose
    private Timestamp washReservationTime;
    @SerializedName("arrivalName")
    @Expose
    private String arrivalName;
    @SerializedName("reqPhone")
    @Expose
    private String reqPhone;
    /**
     * Typed Object, so its runtime shape depends entirely on the decoder; returnKey and chatInfo
     * are typed the same way and need instanceof checks before any cast.
     */
    @SerializedName("airInfo")
    @Expose
    private Object airInfo;
    @SerializedName("sysId")
    @Expose
    private String sysId;
    /**
     * Location2 is also the type of driverLocation and arrivalLocation, while parkingLocation uses
     * ParkingLocation and point uses GeoLocation.
     */
    @SerializedName("departureLocation")
    @Expose
    private Location2 departureLocation;
    @SerializedName("reqName")
    @Expose
    private String reqName;
    /**
     * A Boolean wrapper, so an absent key gives null, which is distinct from false; using it
     * directly in an if condition unboxes it and throws NullPointerException when it is null.
     */
    @SerializedName("isSupplier")
    @Expose
    private Boolean isSupplier;
    @SerializedName("driverLocation")
    @Expose
    private Location2 driverLocation;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("coupons")
    @Expose
    private List<Object> coupons = null;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    /**
     * GeoLocation value decoded from the "point" key, separate from the three Location2 fields.
     */
    @SerializedName("point")
    @Expose
    private GeoLocation point;
    @SerializedName("vendorBeforeFiles")
    @Expose
    private List<Object> vendorBeforeFiles = null;
    @SerializedName("returnKey")
    @Expose
    private Object returnKey;
    @SerializedName("reqCarNumber")
    @Expose
    private String reqCarNumber;
    @SerializedName("driverGen")
    @Expose
    private String driverGen;
    @SerializedName("callStatusText")
    @Expose
    private String callStatusText;
    @SerializedName("vendorCode")
    @Expose
    private String vendorCode;
    @SerializedName("updatedAt")
    @Expose
    private Timestamp updatedAt;
    @SerializedName("arrivalLocation")
    @Expose
    private Location2 arrivalLocation;
    @SerializedName("reqCarName")
    @Expose
    private String reqCarName;
    @SerializedName("reqUserId")
    @Expose
    private String reqUserId;
    /**
     * Both getDone and getIsDone read this field, and both setDone and setIsDone write it, so a
     * write through either pair is seen by both getters.
     */
    @SerializedName("isDone")
    @Expose
    private Boolean isDone;
    @SerializedName("parkingLocation")
    @Expose
    private ParkingLocation parkingLocation;
    @SerializedName("callType")
    @Expose
    private String callType;
    /**
     * Shared by getNew/getIsNew and setNew/setIsNew in the same way as isDone.
     */
    @SerializedName("isNew")
    @Expose
    private Boolean isNew;
    @SerializedName("customerComment")
    @Expose
    private String customerComment;
    /**
     * Mapped from the "_id" key, while the Java name and its accessors use plain id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("chatInfo")
    @Expose
    private Object chatInfo;
    @SerializedName("accidentFiles")
    @Expose
    private List<Object> accidentFiles = null;
    @SerializedName("departureName")
    @Expose
    private String departureName;
    /**
     * The only list here besides payments with a concrete element type;
     * ServiceHistory.fromSnapshot can build single entries of this type from map data.
     */
    @SerializedName("serviceHistory")
    @Expose
    private List<ServiceHistory> serviceHistory = null;
    @SerializedName("parkingName")
    @Expose
    private String parkingName;
    @SerializedName("driverName")
    @Expose
    private String driverName;
    /**
     * Boxed Integer, unlike the Long used for fee, so comparing the two needs explicit unboxing
     * and a null check.
     */
    @SerializedName("promotionFee")
    @Expose
    private Integer promotionFee;
    @SerializedName("driverUserId")
    @Expose
    private String driverUserId;
    @SerializedName("createdAt")
    @Expose
    private Timestamp createdAt;
    /**
     * Shared by getReservation/getIsReservation and setReservation/setIsReservation.
     */
    @SerializedName("isReservation")
    @Expose
    private Boolean isReservation;
    @SerializedName("customerFiles")
    @Expose
    private List<Object> customerFiles = null;
    @SerializedName("productList")
    @Expose
    private List<Object> productList = null;
    /**
     * Typed List<Payment>, so unlike the List<Object> fields its elements can be used without
     * casting once the list is non-null.
     */
    @SerializedName("payments")
    @Expose
    private List<Payment> payments = null;
    @SerializedName("totalTime")
    @Expose
    private Integer totalTime;
    @SerializedName("driverPhone")
    @Expose
    private String driverPhone;
    /**
     * Boolean with only the single getDelYn/setDelYn pair, unlike the four is-prefixed flags that
     * have two pairs each.
     */
    @SerializedName("delYn")
    @Expose
    private Boolean delYn;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this
     * record; the other list getters behave the same way.
     */
    public List<Object> getAccidentFiles() {
        return accidentFiles;
    }

    public Object getAirInfo() {
        return airInfo;
    }

    public Location2 getArrivalLocation() {
        return arrivalLocation;
    }

    public String getArrivalName() {
        return arrivalName;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getCallStatusText() {
        return callStatusText;
    }

    public String getCallType() {
        return callType;
    }

    public Object getChatInfo() {
        return chatInfo;
    }

    public List<Object> getCoupons() {
        return coupons;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public String getCsId() {
        return csId;
    }

    public String getCustomerComment() {
        return customerComment;
    }

    public List<Object> getCustomerFiles() {
        return customerFiles;
    }

    public Boolean getDelYn() {
        return delYn;
    }

    public Location2 getDepartureLocation() {
        return departureLocation;
    }

    public String getDepartureName() {
        return departureName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the same isDone field as getIsDone.
     */
    public Boolean getDone() {
        return isDone;
    }

    public String getDriverGen() {
        return driverGen;
    }

    public Location2 getDriverLocation() {
        return driverLocation;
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

    public String getExtStatus() {
        return extStatus;
    }

    public Long getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same field as getDone.
     */
    public Boolean getIsDone() {
        return isDone;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public Boolean getIsReservation() {
        return isReservation;
    }

    public Boolean getIsSupplier() {
        return isSupplier;
    }

    public MasterCarInfo getMasterCarInfo() {
        return masterCarInfo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same isNew field as getIsNew.
     */
    public Boolean getNew() {
        return isNew;
    }

    public ParkingLocation getParkingLocation() {
        return parkingLocation;
    }

    public String getParkingName() {
        return parkingName;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public GeoLocation getPoint() {
        return point;
    }

    public List<Object> getProductList() {
        return productList;
    }

    public Integer getPromotionFee() {
        return promotionFee;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getReqCarName() {
        return reqCarName;
    }

    public String getReqCarNumber() {
        return reqCarNumber;
    }

    public Timestamp getReqDepartureTime() {
        return reqDepartureTime;
    }

    public String getReqName() {
        return reqName;
    }

    public String getReqPhone() {
        return reqPhone;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    /**
     * Returns the same isReservation field as getIsReservation.
     */
    public Boolean getReservation() {
        return isReservation;
    }

    public Object getReturnKey() {
        return returnKey;
    }

    public List<ServiceHistory> getServiceHistory() {
        return serviceHistory;
    }

    /**
     * Returns the same isSupplier field as getIsSupplier.
     */
    public Boolean getSupplier() {
        return isSupplier;
    }

    public String getSysId() {
        return sysId;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the value mapped from the "__v" key.
     */
    public Integer getV() {
        return version;
    }

    public List<Object> getVendorAfterFiles() {
        return vendorAfterFiles;
    }

    public List<Object> getVendorBeforeFiles() {
        return vendorBeforeFiles;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public Timestamp getWashReservationTime() {
        return washReservationTime;
    }

    /**
     * Stores the reference passed in, so later changes the caller makes to that list show through
     * getAccidentFiles.
     */
    public void setAccidentFiles(List<Object> accidentFiles) {
        this.accidentFiles = accidentFiles;
    }

    public void setAirInfo(Object airInfo) {
        this.airInfo = airInfo;
    }

    public void setArrivalLocation(Location2 arrivalLocation) {
        this.arrivalLocation = arrivalLocation;
    }

    public void setArrivalName(String arrivalName) {
        this.arrivalName = arrivalName;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallStatusText(String callStatusText) {
        this.callStatusText = callStatusText;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setChatInfo(Object chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setCoupons(List<Object> coupons) {
        this.coupons = coupons;
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public void setCustomerComment(String customerComment) {
        this.customerComment = customerComment;
    }

    public void setCustomerFiles(List<Object> customerFiles) {
        this.customerFiles = customerFiles;
    }

    public void setDelYn(Boolean delYn) {
        this.delYn = delYn;
    }

    public void setDepartureLocation(Location2 departureLocation) {
        this.departureLocation = departureLocation;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Writes the same field as setIsDone, so whichever of the two runs last decides the value.
     */
    public void setDone(Boolean done) {
        isDone = done;
    }

    public void setDriverGen(String driverGen) {
        this.driverGen = driverGen;
    }

    public void setDriverLocation(Location2 driverLocation) {
        this.driverLocation = driverLocation;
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

    public void setExtStatus(String extStatus) {
        this.extStatus = extStatus;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes the same field as setDone.
     */
    public void setIsDone(Boolean done) {
        isDone = done;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Writes the same field as setReservation.
     */
    public void setIsReservation(Boolean reservation) {
        isReservation = reservation;
    }

    /**
     * Writes the same field as setSupplier.
     */
    public void setIsSupplier(Boolean supplier) {
        isSupplier = supplier;
    }

    public void setMasterCarInfo(MasterCarInfo masterCarInfo) {
        this.masterCarInfo = masterCarInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Writes the same field as setIsNew, so whichever runs last decides the value.
     */
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setParkingLocation(ParkingLocation parkingLocation) {
        this.parkingLocation = parkingLocation;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public void setPoint(GeoLocation point) {
        this.point = point;
    }

    public void setProductList(List<Object> productList) {
        this.productList = productList;
    }

    public void setPromotionFee(Integer promotionFee) {
        this.promotionFee = promotionFee;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setReqCarName(String reqCarName) {
        this.reqCarName = reqCarName;
    }

    public void setReqCarNumber(String reqCarNumber) {
        this.reqCarNumber = reqCarNumber;
    }

    public void setReqDepartureTime(Timestamp reqDepartureTime) {
        this.reqDepartureTime = reqDepartureTime;
    }

    public void setReqName(String reqName) {
        this.reqName = reqName;
    }

    public void setReqPhone(String reqPhone) {
        this.reqPhone = reqPhone;
    }

    public void setReqUserId(String reqUserId) {
        this.reqUserId = reqUserId;
    }

    /**
     * Writes the same field as setIsReservation.
     */
    public void setReservation(Boolean reservation) {
        isReservation = reservation;
    }

    public void setReturnKey(Object returnKey) {
        this.returnKey = returnKey;
    }

    public void setServiceHistory(List<ServiceHistory> serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    /**
     * Writes the same field as setIsSupplier.
     */
    public void setSupplier(Boolean supplier) {
        isSupplier = supplier;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setUpdatedAt(Timestamp updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Sets the value that is serialized under the "__v" key.
     */
    public void setV(Integer version) {
        this.version = version;
    }

    public void setVendorAfterFiles(List<Object> vendorAfterFiles) {
        this.vendorAfterFiles = vendorAfterFiles;
    }

    public void setVendorBeforeFiles(List<Object> vendorBeforeFiles) {
        this.vendorBeforeFiles = vendorBeforeFiles;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setWashReservationTime(Timestamp washReservationTime) {
        this.washReservationTime = washReservationTime;
    }

    @Override
    public String toString() {
        // The output starts with FirebaseCallInfo{, so log searches must use that text and not the
        // class name.
        final StringBuilder sb = new StringBuilder("FirebaseCallInfo{");
        // StringBuilder.append writes the text null for a null reference, so absent fields print
        // as null instead of throwing. Nested objects and lists print through their own toString.
        sb.append("masterCarInfo=").append(masterCarInfo);
        sb.append(", vendorAfterFiles=").append(vendorAfterFiles);
        // The "__v" value is labelled v in this output.
        sb.append(", v=").append(version);
        sb.append(", extStatus='").append(extStatus).append('\'');
        sb.append(", reqDepartureTime='").append(reqDepartureTime).append('\'');
        sb.append(", csId='").append(csId).append('\'');
        sb.append(", fee='").append(fee).append('\'');
        sb.append(", callStatus='").append(callStatus).append('\'');
        sb.append(", washReservationTime='").append(washReservationTime).append('\'');
        sb.append(", arrivalName='").append(arrivalName).append('\'');
        sb.append(", sysId=").append(sysId);
        sb.append(", airInfo=").append(airInfo);
        sb.append(", reqName='").append(reqName).append('\'');
        sb.append(", reqPhone=").append(reqPhone);
        sb.append(", departureLocation=").append(departureLocation);
        sb.append(", isSupplier=").append(isSupplier);
        sb.append(", registrationNumber='").append(registrationNumber).append('\'');
        sb.append(", driverLocation='").append(driverLocation).append('\'');
        sb.append(", coupons=").append(coupons);
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", vendorBeforeFiles=").append(vendorBeforeFiles);
        sb.append(", reqCarNumber='").append(reqCarNumber).append('\'');
        sb.append(", point=").append(point);
        sb.append(", reqCarName='").append(reqCarName).append('\'');
        sb.append(", returnKey=").append(returnKey);
        sb.append(", driverGen=").append(driverGen);
        sb.append(", callStatusText='").append(callStatusText).append('\'');
        sb.append(", vendorCode='").append(vendorCode).append('\'');
        sb.append(", updatedAt='").append(updatedAt).append('\'');
        sb.append(", arrivalLocation=").append(arrivalLocation);
        sb.append(", reqUserId='").append(reqUserId).append('\'');
        sb.append(", callType='").append(callType).append('\'');
        sb.append(", isDone=").append(isDone);
        sb.append(", parkingLocation=").append(parkingLocation);
        sb.append(", parkingName='").append(parkingName).append('\'');
        sb.append(", isNew=").append(isNew);
        sb.append(", customerComment='").append(customerComment).append('\'');
        sb.append(", id='").append(id).append('\'');
        sb.append(", chatInfo=").append(chatInfo);
        sb.append(", accidentFiles=").append(accidentFiles);
        sb.append(", departureName='").append(departureName).append('\'');
        sb.append(", serviceHistory=").append(serviceHistory);
        sb.append(", promotionFee=").append(promotionFee);
        sb.append(", createdAt='").append(createdAt).append('\'');
        sb.append(", isReservation=").append(isReservation);
        sb.append(", customerFiles=").append(customerFiles);
        sb.append(", productList=").append(productList);
        sb.append(", payments=").append(payments);
        sb.append(", totalTime=").append(totalTime);
        sb.append(", delYn=").append(delYn);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
