/*
 * Describes one tire service order: where and when the service happens, the service type, and the
 * chosen tire products with their counts and prices. Fields carry Gson @SerializedName keys in
 * snake_case, so those keys apply only when Gson does the mapping. Each getter and setter pair
 * reads or writes one field directly, with no derived values or checks, and unlike the other model
 * classes here it does not implement Serializable.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.google.firebase.Timestamp;

public class TireServiceOrder {

    @SerializedName("service_addr")
    @Expose
    private String serviceAddr;
    /**
     * Held as a Firebase Timestamp rather than a string; nothing in this class converts it to or
     * from other time types.
     */
    @SerializedName("service_due")
    @Expose
    private Timestamp serviceDue;
    @SerializedName("service_poi")
    @Expose
    private String servicePoi;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("tire_addr")
    @Expose
    private String tireAddr;
    @SerializedName("tire_product_brand")
    @Expose
    private String tireProductBrand;
    @SerializedName("tire_product_desc")
    @Expose
    private String tireProductDesc;
    @SerializedName("tire_product_id")
    @Expose
    private Integer tireProductId;
    /**
     * Two separate lists of TireProduct, under tire_product_jsonItems and tire_product_items, both
     * start null and are filled independently; nothing here copies one into the other.
     */
    @SerializedName("tire_product_jsonItems")
    @Expose
    private List<TireProduct> tireProductJsonItems = null;
    @SerializedName("tire_product_items")
    @Expose
    private List<TireProduct> tireProductItems = null;
    @SerializedName("tire_product_name")
    @Expose
    private String tireProductName;
    /**
     * Counts and prices are boxed Integers, so any of them can be null, and unboxing a missing one
     * throws NullPointerException.
     */
    @SerializedName("tire_product_num")
    @Expose
    private Integer tireProductNum;
    @SerializedName("tire_product_price")
    @Expose
    private Integer tireProductPrice;
    /**
     * The total is stored, not computed: no code here multiplies tireProductPrice by
     * tireProductNum, so it holds whatever the JSON or a setter supplied.
     */
    @SerializedName("tire_product_totalPrice")
    @Expose
    private Integer tireProductTotalPrice;

    public String getServiceAddr() {
        return serviceAddr;
    }

    public void setServiceAddr(String serviceAddr) {
        this.serviceAddr = serviceAddr;
    }

    public Timestamp getServiceDue() {
        return serviceDue;
    }

    public void setServiceDue(Timestamp serviceDue) {
        this.serviceDue = serviceDue;
    }

    public String getServicePoi() {
        return servicePoi;
    }

    public void setServicePoi(String servicePoi) {
        this.servicePoi = servicePoi;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTireAddr() {
        return tireAddr;
    }

    public void setTireAddr(String tireAddr) {
        this.tireAddr = tireAddr;
    }

    public String getTireProductBrand() {
        return tireProductBrand;
    }

    public void setTireProductBrand(String tireProductBrand) {
        this.tireProductBrand = tireProductBrand;
    }

    public String getTireProductDesc() {
        return tireProductDesc;
    }

    public void setTireProductDesc(String tireProductDesc) {
        this.tireProductDesc = tireProductDesc;
    }

    public Integer getTireProductId() {
        return tireProductId;
    }

    public void setTireProductId(Integer tireProductId) {
        this.tireProductId = tireProductId;
    }

    public List<TireProduct> getTireProductJsonItems() {
        return tireProductJsonItems;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list also
     * show through the getter.
     */
    public void setTireProductJsonItems(List<TireProduct> tireProductJsonItems) {
        this.tireProductJsonItems = tireProductJsonItems;
    }

    public List<TireProduct> getTireProductItems() {
        return tireProductItems;
    }

    public void setTireProductItems(List<TireProduct> tireProductItems) {
        this.tireProductItems = tireProductItems;
    }

    public String getTireProductName() {
        return tireProductName;
    }

    public void setTireProductName(String tireProductName) {
        this.tireProductName = tireProductName;
    }

    public Integer getTireProductNum() {
        return tireProductNum;
    }

    public void setTireProductNum(Integer tireProductNum) {
        this.tireProductNum = tireProductNum;
    }

    public Integer getTireProductPrice() {
        return tireProductPrice;
    }

    public void setTireProductPrice(Integer tireProductPrice) {
        this.tireProductPrice = tireProductPrice;
    }

    public Integer getTireProductTotalPrice() {
        return tireProductTotalPrice;
    }

    public void setTireProductTotalPrice(Integer tireProductTotalPrice) {
        this.tireProductTotalPrice = tireProductTotalPrice;
    }
}
