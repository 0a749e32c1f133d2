/*
 * Car model data that Gson can fill from the JSON keys in @SerializedName, and that
 * CarDeviceInfo's parser builds directly through the six-argument constructor. Objects built that
 * way carry only image, thumbnail, code, name, brand name and car code; the other fields stay
 * null, false or zero until set. Implements Serializable so instances can be passed in serialized
 * form.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModelInfo implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("brandCode")
    @Expose
    private String brandCode;
    @SerializedName("carImg")
    @Expose
    private String carImg;

    @SerializedName("carThumb")
    @Expose
    private String carThumb;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("carName")
    @Expose
    private String carName;

    private String brandName;

    @SerializedName("carCode")
    @Expose
    private String carCode;

    @SerializedName("subName")
    @Expose
    private String subName;
    /**
     * Elements are left untyped, so Gson yields whatever generic value matches each JSON element.
     */
    @SerializedName("subModels")
    @Expose
    private List<Object> subModels = null;
    @SerializedName("isSupported")
    @Expose
    private boolean isSupported;
    @SerializedName("delYn")
    @Expose
    private boolean delYn;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Read from "__v" and exposed through getV and setV.
     */
    @SerializedName("__v")
    @Expose
    private int version;

    /**
     * The thumbnail fallback below runs only on this constructor path; values given to setCarThumb
     * or read by Gson are stored as they are.
     */
    public CarModelInfo(String carImg, String carThumb, String code, String carName, String brandName, String carCode) {
        this.carImg = carImg;
        this.code = code;
        this.carName = carName;
        this.brandName = brandName;
        this.carCode = carCode;
        // Only null triggers the fallback: for carThumb null and carImg "a.png", getCarThumb
        // returns "a.png"; an empty string is kept as is.
        if (carThumb != null) {
            this.carThumb = carThumb;
        } else {
            this.carThumb = carImg;
        }
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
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

    public String getCode() {
        return code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Read from the "_id" key, not "id".
     */
    public String getId() {
        return id;
    }

    public List<Object> getSubModels() {
        return subModels;
    }

    public String getSubName() {
        return subName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Named getV after the JSON key, while the field is called version.
     */
    public int getV() {
        return version;
    }

    /**
     * Read from "delYn"; false when the key is absent.
     */
    public boolean isDelYn() {
        return delYn;
    }

    public boolean isIsSupported() {
        return isSupported;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public void setCode(String code) {
        this.code = code;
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

    public void setIsSupported(boolean isSupported) {
        this.isSupported = isSupported;
    }

    public void setSubModels(List<Object> subModels) {
        this.subModels = subModels;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(int version) {
        this.version = version;
    }
}
