/*
 * Holds one car model record as Gson maps it from JSON. Each field is bound to its JSON key by
 * @SerializedName and marked with @Expose, and the getters and setters only read and assign
 * fields, with no checks. The subModels list holds CarModelYear entries, so one record carries its
 * nested model entries with it. Because the class is Serializable, Java serialization writes the
 * whole object, that list included.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModel implements Serializable {

    /**
     * Fixed version id that Java serialization checks when reading an instance back; changing it
     * makes earlier serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID  = 3030715984174486930L;

    @Expose
    @SerializedName("brandCode")
        private String brandCode;

    @Expose
    @SerializedName("carCode")
        private String carCode;

    @Expose
    @SerializedName("carImg")
        private String carImg;

    @Expose
    @SerializedName("carName")
        private String carName;

    @Expose
    @SerializedName("carThumb")
        private String carThumb;

    @Expose
    @SerializedName("createdAt")
        private String createdAt;

    @Expose
    @SerializedName("delYn")
        private Boolean delYn;

    /**
     * The JSON key is _id, so the Java name differs from the wire name; the annotation alone keeps
     * the mapping, and editing its string breaks reading the id.
     */
    @Expose
    @SerializedName("_id")
        private String id;

    @Expose
    @SerializedName("isSupported")
        private Boolean isSupported;

    /**
     * Starts as null, not an empty list, and Gson replaces it only when the JSON carries
     * subModels, so callers must check for null before iterating.
     */
    @Expose
    @SerializedName("subModels")
        private List<CarModelYear> subModels = null;

    @Expose
    @SerializedName("updatedAt")
        private String updatedAt;

    /**
     * Maps the __v key; being boxed, it stays null rather than 0 when the key is absent.
     */
    @Expose
    @SerializedName("__v")
        private Integer v;

    public String getBrandCode() {
        return brandCode;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarThumb() {
        return carThumb;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean getDelYn() {
        return delYn;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsSupported() {
        return isSupported;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<CarModelYear> getSubModels() {
        return subModels;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getV() {
        return v;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarThumb(String carThumb) {
        this.carThumb = carThumb;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDelYn(Boolean delYn) {
        this.delYn = delYn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSupported(Boolean isSupported) {
        this.isSupported = isSupported;
    }

    public void setSubModels(List<CarModelYear> subModels) {
        this.subModels = subModels;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(Integer v) {
        this.v = v;
    }
}
