/*
 * Coupon data bound from JSON by Gson, each field taking the key named in its @SerializedName
 * annotation, with a getter and setter for every field. Besides plain access,
 * getAvailableServiceString builds one display line from the availableService list by passing each
 * entry through Utils.serviceNameConverter. Because the class is Serializable, an instance can
 * also be passed whole through Java serialization.
 */
package app.model;

import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes the stream ID from the class
 * shape, and that ID changes when fields or methods are added or removed.
 */
public class Coupon implements Serializable {

    @SerializedName("availableDuration")
    @Expose
    private int availableDuration;
    /**
     * Starts null and stays null when the JSON lacks the key, and getAvailableServiceString cannot
     * run in that state.
     */
    @SerializedName("availableService")
    @Expose
    private List<String> availableService = null;
    @SerializedName("couponDesc")
    @Expose
    private String couponDesc;
    @SerializedName("couponName")
    @Expose
    private String couponName;
    @SerializedName("couponPoint")
    @Expose
    private int couponPoint;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("delYn")
    @Expose
    private boolean delYn;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("issueDate")
    @Expose
    private String issueDate;
    @SerializedName("minAmount")
    @Expose
    private int minAmount;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public int getAvailableDuration() {
        return availableDuration;
    }

    public List<String> getAvailableService() {
        return availableService;
    }

    /**
     * Joins the converted service names in list order with ", " between them; for ["a", "b"] the
     * result is the converted "a", then ", ", then the converted "b". An empty list gives "", and
     * a null list makes the for-each throw NullPointerException.
     */
    public String getAvailableServiceString() {
        String retText = "";
        for(String avilableOne : availableService){
            retText += Utils.serviceNameConverter(avilableOne);
            // The separator is left out only when the current entry is the very object stored as
            // the list's last element.
            if(avilableOne != availableService.get(availableService.size()-1)){
                retText += ", ";
            }
        }
        return retText;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponPoint() {
        return couponPoint;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isDelYn() {
        return delYn;
    }

    public void setAvailableDuration(int availableDuration) {
        this.availableDuration = availableDuration;
    }

    public void setAvailableService(List<String> availableService) {
        this.availableService = availableService;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponPoint(int couponPoint) {
        this.couponPoint = couponPoint;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDelYn(boolean delYn) {
        this.delYn = delYn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
