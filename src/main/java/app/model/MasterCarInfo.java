/*
 * Car catalog entry that can be filled in two ways: by Gson from JSON through the @SerializedName
 * keys, or by the constructor that copies values out of a HashMap. The map path replaces every
 * missing key with an empty string, false or zero, so after it only subModels, which it never
 * sets, can be null. Gson and the no-argument constructor leave absent fields null instead.
 * toString prints every field, nested sub-models included, on one line.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MasterCarInfo implements Serializable
{

    /**
     * A fixed stream ID keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 522246993593058315L;

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Boxed type, so a Gson-built instance holds null rather than false when the key is missing.
     */
    @SerializedName("isSupported")
    @Expose
    private Boolean isSupported;
    @SerializedName("delYn")
    @Expose
    private Boolean delYn;
    @SerializedName("carCode")
    @Expose
    private String carCode;
    @SerializedName("carName")
    @Expose
    private String carName;
    @SerializedName("carThumb")
    @Expose
    private String carThumb;
    @SerializedName("carImg")
    @Expose
    private String carImg;
    @SerializedName("brandCode")
    @Expose
    private String brandCode;
    /**
     * Filled only by Gson or setSubModels; the map constructor leaves it null.
     */
    @SerializedName("subModels")
    @Expose
    private List<CarModelYear> subModels = null;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("__v")
    @Expose
    private Integer v;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("subName")
    @Expose
    private String subName;
    @SerializedName("brandName")
    @Expose
    private String brandName;

    /**
     * Leaves every field null; Gson can use this constructor and then assign only the keys it
     * finds in the JSON.
     */
    public MasterCarInfo() {
    }

    /**
     * Each key is read twice, once for the null test and once for the value, and a missing or null
     * value falls back to "" for strings and false for the two flags. A value of the wrong type,
     * such as a Long under "carName", throws ClassCastException and no object is built.
     */
    public MasterCarInfo(HashMap<String, Object> data) {
        this.id = data.get("_id") == null ? "":(String)  data.get("_id");
        // The (boolean) cast unboxes a Boolean, so a value stored as the string "true" fails here
        // instead of being parsed.
        this.isSupported = data.get("isSupported") == null ? false:(boolean)  data.get("isSupported");
        this.delYn = data.get("delYn") == null ? false:(boolean)  data.get("delYn");
        this.carCode = data.get("carCode") == null ? "":(String)  data.get("carCode");
        this.carName = data.get("carName") == null ? "":(String)  data.get("carName");
        this.carThumb = data.get("carThumb") == null ? "":(String)  data.get("carThumb");
        this.carImg = data.get("carImg") == null ? "":(String)  data.get("carImg");
        this.brandCode = data.get("brandCode") == null ? "":(String)  data.get("brandCode");
        this.updatedAt = data.get("updatedAt") == null ? "":(String)  data.get("updatedAt");
        this.createdAt = data.get("createdAt") == null ? "":(String)  data.get("createdAt");
        // Any Number in the map is accepted. A Long or Double under "__v" is converted
        // with intValue(), so both 0 and 0.0 give 0.
        this.v = data.get("__v") == null ? 0:((Number)  data.get("__v")).intValue();

        this.code = data.get("code") == null ? "":(String)  data.get("code");
        this.subName = data.get("subName") == null ? "":(String)  data.get("subName");
        this.brandName = data.get("brandName") == null ? "":(String)  data.get("brandName");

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
     * Returns a Boolean that is null on a Gson-built object with no delYn key, so unboxing it
     * straight into a boolean throws NullPointerException.
     */
    public Boolean getDelYn() {
        return delYn;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsSupported() {
        return isSupported;
    }

    public List<CarModelYear> getSubModels() {
        return subModels;
    }

    public String getSubName() {
        return subName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns 0 after the map constructor when "__v" was absent, but null on a Gson-built or
     * default-constructed object.
     */
    public Integer getV() {
        return v;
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

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    /**
     * String fields are wrapped in single quotes while the flags, v and subModels are not;
     * subModels is printed through the list's own toString, which calls each CarModelYear's
     * toString in turn.
     */
    @Override
    public String toString() {
        return "MasterCarInfo{" +
                "id='" + id + '\'' +
                ", isSupported=" + isSupported +
                ", delYn=" + delYn +
                ", carCode='" + carCode + '\'' +
                ", carName='" + carName + '\'' +
                ", carThumb='" + carThumb + '\'' +
                ", carImg='" + carImg + '\'' +
                ", brandCode='" + brandCode + '\'' +
                ", subModels=" + subModels +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", v=" + v +
                ", code='" + code + '\'' +
                ", subName='" + subName + '\'' +
                ", brandName='" + brandName + '\'' +
                '}';
    }
}
