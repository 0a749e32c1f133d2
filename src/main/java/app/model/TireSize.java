/*
 * Holds a tire size as three strings that Gson maps from "width", "aspect_ratio" and
 * "rim_diameter". Objects are built either empty, for Gson or the setters to fill, or complete
 * through the three-argument constructor.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TireSize implements Serializable {

    /**
     * Gson calls this no-argument constructor when it builds an instance, and the setters fill the
     * fields afterwards.
     */
    public TireSize() {
    }

    /**
     * All three parameters are Strings, so swapped arguments still compile; new TireSize("205",
     * "55", "16") writes {"width":"205","aspect_ratio":"55","rim_diameter":"16"}.
     */
    public TireSize(String width, String aspectRatio, String rimDiameter) {
        this.width = width;
        this.aspectRatio = aspectRatio;
        this.rimDiameter = rimDiameter;
    }

    @SerializedName("width")
    @Expose
    private String width;
    /**
     * The JSON key is snake_case "aspect_ratio", while the field name is camel case; the
     * annotation bridges the two.
     */
    @SerializedName("aspect_ratio")
    @Expose
    private String aspectRatio;
    @SerializedName("rim_diameter")
    @Expose
    private String rimDiameter;

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getRimDiameter() {
        return rimDiameter;
    }

    public String getWidth() {
        return width;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setRimDiameter(String rimDiameter) {
        this.rimDiameter = rimDiameter;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
