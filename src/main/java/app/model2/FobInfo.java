/*
 * Gson model for a fob entry: id, brand code, code, name, thumbnail and a delYn flag, each read
 * from the JSON key in its @SerializedName, with plain getters and setters.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FobInfo {
    /**
     * Mapped from "_id", so a JSON key named "id" is not read into it.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("brandCode")
    @Expose
    private String brandCode;
    @SerializedName("fobCode")
    @Expose
    private String fobCode;
    @SerializedName("fobName")
    @Expose
    private String fobName;
    /**
     * Stored as given, with no fallback like the one in CarModelInfo.
     */
    @SerializedName("fobThumb")
    @Expose
    private String fobThumb;
    /**
     * A primitive: missing or null in the JSON leaves it false.
     */
    @SerializedName("delYn")
    @Expose
    private boolean delYn;

    public String getBrandCode() {
        return brandCode;
    }

    public String getFobCode() {
        return fobCode;
    }

    public String getFobName() {
        return fobName;
    }

    public String getFobThumb() {
        return fobThumb;
    }

    public String getId() {
        return id;
    }

    public boolean isDelYn() {
        return delYn;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setDelYn(boolean delYn) {
        this.delYn = delYn;
    }

    public void setFobCode(String fobCode) {
        this.fobCode = fobCode;
    }

    public void setFobName(String fobName) {
        this.fobName = fobName;
    }

    public void setFobThumb(String fobThumb) {
        this.fobThumb = fobThumb;
    }

    public void setId(String id) {
        this.id = id;
    }
}
