/*
 * Describes one model-year entry that Gson maps from camel-case JSON keys, with the "_id" key
 * stored in the id field. The year bounds stay strings and isSupported is a boxed Boolean, so
 * callers must handle text comparison and a missing flag.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarModelYear implements Serializable {

    /**
     * Both year bounds are plain strings; comparing them as text gives "999" greater than "2019",
     * so numeric range checks must parse them first.
     */
    @SerializedName("startYear")
    @Expose
    private String startYear;
    @SerializedName("endYear")
    @Expose
    private String endYear;
    /**
     * A boxed Boolean stays null when "isSupported" is absent, and unboxing that null in a
     * condition throws a NullPointerException.
     */
    @SerializedName("isSupported")
    @Expose
    private Boolean isSupported;
    @SerializedName("subName")
    @Expose
    private String subName;
    /**
     * The JSON key "_id" lands in id; renaming the field is fine as long as the annotation keeps
     * "_id".
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("carImg")
    @Expose
    private String carImg;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * A fixed serialVersionUID keeps previously serialized copies readable after compatible
     * changes such as adding a field.
     */
    private final static long serialVersionUID = 7294737336795295054L;

    public String getCarImg() {
        return carImg;
    }

    public String getCode() {
        return code;
    }

    public String getEndYear() {
        return endYear;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsSupported() {
        return isSupported;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getSubName() {
        return subName;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSupported(Boolean isSupported) {
        this.isSupported = isSupported;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
