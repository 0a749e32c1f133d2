/*
 * Carries one coupon record as Gson maps it from JSON, each field bound to its JSON key by
 * @SerializedName and marked with @Expose. Besides its own code, status, points and dates, it
 * holds both masterCouponId and, in masterCouponInfo, a nested Coupon object read from the same
 * payload. Getters and setters only read and assign fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon2 implements Serializable {

    @Expose
    @SerializedName("couponCode")
        private String couponCode;

    /**
     * Primitive int, so a missing or null couponPoint in the JSON leaves 0, which cannot be told
     * apart from a real zero.
     */
    @Expose
    @SerializedName("couponPoint")
        private int couponPoint;

    @Expose
    @SerializedName("couponStatus")
        private String couponStatus;

    @Expose
    @SerializedName("createdAt")
        private String createdAt;

    /**
     * Kept as the raw string from the JSON; nothing here parses it, so any date comparison needs
     * the caller to parse it first.
     */
    @Expose
    @SerializedName("dueDate")
        private String dueDate;

    @Expose
    @SerializedName("_id")
        private String id;

    @Expose
    @SerializedName("masterCouponId")
        private String masterCouponId;

    /**
     * A nested JSON object mapped into a Coupon; it stays null when the payload has no
     * masterCouponInfo key, even if masterCouponId is set.
     */
    @Expose
    @SerializedName("masterCouponInfo")
        private Coupon masterCouponInfo;

    @Expose
    @SerializedName("serviceId")
        private String serviceId;


    @Expose
    @SerializedName("updatedAt")
        private String updatedAt;

    @Expose
    @SerializedName("userId")
        private String userId;

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Returns 0 both for a zero value and for a key that was absent, as the int field cannot hold
     * null.
     */
    public int getCouponPoint() {
        return couponPoint;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getId() {
        return id;
    }

    public String getMasterCouponId() {
        return masterCouponId;
    }

    public Coupon getMasterCouponInfo() {
        return masterCouponInfo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponPoint(int couponPoint) {
        this.couponPoint = couponPoint;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMasterCouponId(String masterCouponId) {
        this.masterCouponId = masterCouponId;
    }

    public void setMasterCouponInfo(Coupon masterCouponInfo) {
        this.masterCouponInfo = masterCouponInfo;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
