/*
 * Holds a fee breakdown decoded from JSON: nine amounts as boxed Doubles, two Boolean flags, four
 * start and end location strings and one display string, each bound to its JSON key. Because every
 * amount is a Double object, any amount key missing from the payload reads back as null, so code
 * that adds amounts must check each one first. toString builds a brace-wrapped line of the
 * amounts, flags and locations and leaves out cardDisplayInfo.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeeDetail implements Serializable {


    @SerializedName("additionalFee") @Expose private Double additionalFee;
    /**
     * The JSON keys extraFee_si and extraFee_gu contain underscores, so the Java names differ from
     * the wire names and only the annotations keep them linked.
     */
    @SerializedName("extraFee_si") @Expose private Boolean extraFeeSi;
    @SerializedName("extraFee_gu") @Expose private Boolean extraFeeGu;
    /**
     * Boxed Double, so unboxing it in arithmetic throws NullPointerException when the JSON lacked
     * this key.
     */
    @SerializedName("optionFee") @Expose private Double optionFee;
    @SerializedName("discountFee") @Expose private Double discountFee;
    @SerializedName("startGu") @Expose private String startGu;
    @SerializedName("startSi") @Expose private String startSi;
    @SerializedName("fee") @Expose private Double fee;
    @SerializedName("washDiscountFee") @Expose private Double washDiscountFee;
    @SerializedName("productFee") @Expose private Double productFee;
    @SerializedName("transferFee") @Expose private Double transferFee;
    /**
     * Unlike the other fields this one is public, so it can be read or set directly as well as
     * through its getter and setter.
     */
    @SerializedName("cardDisplayInfo") @Expose public String cardDisplayInfo;
    @SerializedName("endSi") @Expose private String endSi;
    @SerializedName("endGu") @Expose private String endGu;
    /**
     * originalFee and originFee come from two separate JSON keys and are kept in separate fields;
     * nothing here ties one to the other, so either may be set while the other is null.
     */
    @SerializedName("originalFee") @Expose private Double originalFee;
    @SerializedName("originFee") @Expose private Double originFee;

    /**
     * Returns null when the payload had no additionalFee key.
     */
    public Double getAdditionalFee() {
        return additionalFee;
    }

    public String getCardDisplayInfo() {
        return cardDisplayInfo;
    }

    public Double getDiscountFee() {
        return discountFee;
    }

    public String getEndGu() {
        return endGu;
    }

    public String getEndSi() {
        return endSi;
    }

    public Boolean getExtraFeeGu() {
        return extraFeeGu;
    }

    public Boolean getExtraFeeSi() {
        return extraFeeSi;
    }

    public Double getFee() {
        return fee;
    }

    public Double getOptionFee() {
        return optionFee;
    }

    public Double getOriginFee() {
        return originFee;
    }

    public Double getOriginalFee() {
        return originalFee;
    }

    public Double getProductFee() {
        return productFee;
    }

    public String getStartGu() {
        return startGu;
    }

    public String getStartSi() {
        return startSi;
    }

    public Double getTransferFee() {
        return transferFee;
    }

    public Double getWashDiscountFee() {
        return washDiscountFee;
    }

    public void setAdditionalFee(Double additionalFee) {
        this.additionalFee = additionalFee;
    }

    public void setCardDisplayInfo(String cardDisplayInfo) {
        this.cardDisplayInfo = cardDisplayInfo;
    }

    public void setDiscountFee(Double discountFee) {
        this.discountFee = discountFee;
    }

    public void setEndGu(String endGu) {
        this.endGu = endGu;
    }

    public void setEndSi(String endSi) {
        this.endSi = endSi;
    }

    public void setExtraFeeGu(Boolean extraFeeGu) {
        this.extraFeeGu = extraFeeGu;
    }

    public void setExtraFeeSi(Boolean extraFeeSi) {
        this.extraFeeSi = extraFeeSi;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setOptionFee(Double optionFee) {
        this.optionFee = optionFee;
    }

    public void setOriginFee(Double originFee) {
        this.originFee = originFee;
    }

    public void setOriginalFee(Double originalFee) {
        this.originalFee = originalFee;
    }

    public void setProductFee(Double productFee) {
        this.productFee = productFee;
    }

    public void setStartGu(String startGu) {
        this.startGu = startGu;
    }

    public void setStartSi(String startSi) {
        this.startSi = startSi;
    }

    public void setTransferFee(Double transferFee) {
        this.transferFee = transferFee;
    }

    public void setWashDiscountFee(Double washDiscountFee) {
        this.washDiscountFee = washDiscountFee;
    }

    @Override
    public String toString() {
        // Prints fields in its own order, fee first, which is not their declaration order; strings
        // are wrapped in single quotes, so fee 12000.0 with startSi null starts {fee=12000.0,
        // extraFeeSi=..., extraFeeGu=..., startSi='null', and a null amount prints as null.
        return "{" + "fee=" + fee +
               ", extraFeeSi=" + extraFeeSi +
               ", extraFeeGu=" + extraFeeGu +
               ", startSi='" + startSi + '\'' +
               ", startGu='" + startGu + '\'' +
               ", endSi='" + endSi + '\'' +
               ", endGu='" + endGu + '\'' +
               ", originalFee=" + originalFee +
               ", discountFee=" + discountFee +
               ", washDiscountFee=" + washDiscountFee +
               ", originFee=" + originFee +
               ", productFee=" + productFee +
               ", transferFee=" + transferFee +
               ", optionFee=" + optionFee +
               ", additionalFee=" + additionalFee +
               '}';
    }
}
