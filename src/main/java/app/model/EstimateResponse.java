/*
 * Holds one estimate reply as Gson deserializes it: two fees, a total time, coupon and price
 * lists, a hanaPoint amount, a success flag and a message. The nested values are typed as Coupon2,
 * GeoFeatureCollection, FeeDetail and CallSummary. The fields are private and are read and written
 * through plain getters and setters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EstimateResponse implements Serializable {

    /**
     * The numbers are Integer rather than int, so a key missing from the reply leaves null.
     * Unboxing such a getter's result into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("productFee")
    private Integer productFee;
    @Expose
    @SerializedName("transferFee")
    private Integer transferFee;
    /**
     * Both lists start as null, not empty, and stay null unless the reply carries the key. Iterate
     * them only after a null check.
     */
    @Expose
    @SerializedName("couponList")
    private List<Coupon2> couponList = null;
    @Expose
    @SerializedName("totalTime")
    private Integer totalTime;
    @Expose
    @SerializedName("tmapData")
    private GeoFeatureCollection tmapData;
    @Expose
    @SerializedName("priceData")
    private FeeDetail priceData;
    @Expose
    @SerializedName("productPriceList")
    private List<CallSummary> productPriceList = null;
    @Expose
    @SerializedName("hanaPoint")
    private Integer hanaPoint;
    /**
     * This is a Boolean, so it can be true, false, or null when the reply lacks success.
     * Boolean.TRUE.equals(getSuccess()) treats that null as failure, while unboxing it throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    public List<Coupon2> getCouponList() {
        return couponList;
    }

    public Integer getHanaPoint() {
        return hanaPoint;
    }

    public String getMessage() {
        return message;
    }

    public FeeDetail getPriceData() {
        return priceData;
    }

    public Integer getProductFee() {
        return productFee;
    }

    public List<CallSummary> getProductPriceList() {
        return productPriceList;
    }

    public Boolean getSuccess() {
        return success;
    }

    public GeoFeatureCollection getTmapData() {
        return tmapData;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public Integer getTransferFee() {
        return transferFee;
    }

    public void setCouponList(List<Coupon2> couponList) {
        this.couponList = couponList;
    }

    public void setHanaPoint(Integer hanaPoint) {
        this.hanaPoint = hanaPoint;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPriceData(FeeDetail priceData) {
        this.priceData = priceData;
    }

    public void setProductFee(Integer productFee) {
        this.productFee = productFee;
    }

    public void setProductPriceList(List<CallSummary> productPriceList) {
        this.productPriceList = productPriceList;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTmapData(GeoFeatureCollection tmapData) {
        this.tmapData = tmapData;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setTransferFee(Integer transferFee) {
        this.transferFee = transferFee;
    }
}
