/*
 * Holds one option entry of a wash product as Gson reads it. Every value except podShortName is
 * kept as a String, so addPrice and isVisible reach callers as text that they must parse
 * themselves.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WashOption implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java deserialization of stored instances working as long as
     * the field layout stays compatible.
     */
    private final static long serialVersionUID = -54574294862550427L;
    @Expose
    @SerializedName("poIdx")
    private String poIdx;
    @Expose
    @SerializedName("isVisible")
    private String isVisible;
    @Expose
    @SerializedName("podIdx")
    private String podIdx;
    @Expose
    @SerializedName("podName")
    private String podName;
    /**
     * This is declared as Object, so Gson keeps whatever JSON type arrives: a string stays a
     * String, a number such as 3 becomes Double 3.0, and an object becomes a map. Callers must
     * check the type before casting.
     */
    @Expose
    @SerializedName("podShortName")
    private Object podShortName;
    @Expose
    @SerializedName("addPrice")
    private String addPrice;
    @Expose
    @SerializedName("explanation")
    private String explanation;

    public String getAddPrice() {
        return addPrice;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public String getPoIdx() {
        return poIdx;
    }

    public String getPodIdx() {
        return podIdx;
    }

    public String getPodName() {
        return podName;
    }

    public Object getPodShortName() {
        return podShortName;
    }


    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public void setPoIdx(String poIdx) {
        this.poIdx = poIdx;
    }

    public void setPodIdx(String podIdx) {
        this.podIdx = podIdx;
    }

    public void setPodName(String podName) {
        this.podName = podName;
    }

    public void setPodShortName(Object podShortName) {
        this.podShortName = podShortName;
    }
}
