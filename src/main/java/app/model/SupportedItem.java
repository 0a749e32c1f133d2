/*
 * Describes one item read through Gson with an image, a support flag, a code, a name and an id,
 * each kept private behind a plain getter and setter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SupportedItem implements Serializable {
    @Expose
    @SerializedName("img")
    private String img;
    /**
     * This is a boxed Boolean, so it is null when the key is missing. getIsSupported returns that
     * null, and using the result directly in an if statement throws NullPointerException.
     */
    @Expose
    @SerializedName("isSupported")
    private Boolean isSupported;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("id")
    private Integer id;

    public String getCode() {
        return code;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Boolean getIsSupported() {
        return isSupported;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsSupported(Boolean isSupported) {
        this.isSupported = isSupported;
    }

    public void setName(String name) {
        this.name = name;
    }
}
