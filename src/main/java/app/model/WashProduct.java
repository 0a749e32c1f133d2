/*
 * Models one wash product deserialized by Gson, with names, prices and codes held as strings and a
 * list of WashOption entries. Two getters do more than return a field. getpName strips bracket and
 * marker text from the stored name, and getImgs fills an empty image list with fixed defaults
 * chosen by pCode. Both depend on state set earlier by Gson or the setters, so pCode and pName
 * must be in place before these getters are called.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WashProduct implements Serializable {
    @Expose
    @SerializedName("pName")
    private String pName;
    @Expose
    @SerializedName("pName2")
    private String pName2;
    @Expose
    @SerializedName("explanation")
    private String explanation;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("dcRate")
    private String dcRate;
    @Expose
    @SerializedName("time_txt")
    private String timeTxt;
    @Expose
    @SerializedName("washCycle")
    private String washCycle;
    @Expose
    @SerializedName("washCount")
    private String washCount;
    @Expose
    @SerializedName("thumbImgOn")
    private String thumbImgOn;
    @Expose
    @SerializedName("thumbImgOff")
    private String thumbImgOff;
    @Expose
    @SerializedName("pCode")
    private String pCode;
    @Expose
    @SerializedName("cCode")
    private String cCode;
    @Expose
    @SerializedName("option")
    private List<WashOption> option = null;
    @Expose
    @SerializedName("defaultOption")
    private String defaultOption;
    /**
     * The list starts empty so that getImgs has a list to fill when the JSON has no imgs key.
     * setImgs(null) still clears it, and getImgs handles that case.
     */
    @Expose
    @SerializedName("imgs")
    private List<String> imgs = new ArrayList<>();

    public String getDcRate() {
        return dcRate;
    }

    public String getDefaultOption() {
        return defaultOption;
    }

    public String getExplanation() {
        return explanation;
    }

    public List<String> getImgs() {
        // A null list is replaced with a fresh list and stored, so later calls and any caller
        // holding the returned reference share the same list.
        if (imgs == null)
            imgs = new ArrayList<>();
        // Fall back to the default detail images for the known product codes
        if (imgs.isEmpty()) {
            // The three codes are tested separately, without else, but at most one can match
            // because pCode holds one value. For pCode 132 the list gets six URLs, and for 133 and
            // 134 it gets four each. Any other code, or a null pCode, leaves the list empty.
            if ("132".equals(pCode)) {
                // addAll writes into the stored list itself, so the defaults persist and a second
                // call finds the list non-empty and adds nothing. For the same reason, a list
                // passed to setImgs must accept additions while it is empty.
                imgs.addAll(
                        Arrays.asList(
                                "https://static.example/images/wash_detail_imgs/ex_01.png",
                                "https://static.example/images/wash_detail_imgs/ex_02.png",
                                "https://static.example/images/wash_detail_imgs/connector.png",
                                "https://static.example/images/wash_detail_imgs/in_02.png",
                                "https://static.example/images/wash_detail_imgs/in_03.png",
                                "https://static.example/images/wash_detail_imgs/done.png"
                        )
                );
            }
            if ("133".equals(pCode)) {
                imgs.addAll(
                        Arrays.asList(
                                "https://static.example/images/wash_detail_imgs/ex_01.png",
                                "https://static.example/images/wash_detail_imgs/ex_02.png",
                                "https://static.example/images/wash_detail_imgs/ex_03.png",
                                "https://static.example/images/wash_detail_imgs/done.png"
                        )
                );
            }
            if ("134".equals(pCode)) {
                imgs.addAll(
                        Arrays.asList(
                                "https://static.example/images/wash_detail_imgs/in_01.png",
                                "https://static.example/images/wash_detail_imgs/in_02.png",
                                "https://static.example/images/wash_detail_imgs/in_03.png",
                                "https://static.example/images/wash_detail_imgs/done.png"
                        )
                );
            }
        }

        // This returns the live field, not a copy, so changes a caller makes to it show up in
        // later calls.
        return imgs;
    }

    public String getPrice() {
        return price;
    }

    public String getThumbImgOff() {
        return thumbImgOff;
    }

    public String getThumbImgOn() {
        return thumbImgOn;
    }

    public String getTimeTxt() {
        return timeTxt;
    }

    public String getWashCount() {
        return washCount;
    }

    public String getWashCycle() {
        return washCycle;
    }

    public String getcCode() {
        return cCode;
    }

    public String getpCode() {
        return pCode;
    }

    public String getpName() {
        // Throws NullPointerException when pName is null. Each replaceAll takes a regex, hence the
        // escaped brackets, and a closing bracket is removed only when a space follows it.
        // Example: "[샘플] Premium" becomes "[샘플Premium", then "샘플Premium", then "Premium", while a
        // name "A]B" keeps its bracket.
        return pName
                .replaceAll("\\] ", "")
                .replaceAll("\\[", "")
                .replaceAll("샘플", "");
    }

    public String getpName2() {
        return pName2;
    }

    public List<WashOption> getOption() {
        return option;
    }

    public void setDcRate(String dcRate) {
        this.dcRate = dcRate;
    }

    public void setDefaultOption(String defaultOption) {
        this.defaultOption = defaultOption;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setOption(List<WashOption> option) {
        this.option = option;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setThumbImgOff(String thumbImgOff) {
        this.thumbImgOff = thumbImgOff;
    }

    public void setThumbImgOn(String thumbImgOn) {
        this.thumbImgOn = thumbImgOn;
    }

    public void setTimeTxt(String timeTxt) {
        this.timeTxt = timeTxt;
    }

    public void setWashCount(String washCount) {
        this.washCount = washCount;
    }

    public void setWashCycle(String washCycle) {
        this.washCycle = washCycle;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpName2(String pName2) {
        this.pName2 = pName2;
    }
}
