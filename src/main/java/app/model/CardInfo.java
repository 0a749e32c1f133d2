/*
 * Carries one card record as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName. The JSON key _id lands in id. Every field is public and also has a getter and
 * setter, so code may read or write either way with the same effect. The class is Serializable, so
 * a whole record can pass through Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardInfo implements Serializable {
    /**
     * Each String field stays null when its key is absent from the JSON, so readers must check
     * resultCode, billKey and the rest before using them.
     */
    @Expose
    @SerializedName("resultMessage")
    public String resultMessage;
    @Expose
    @SerializedName("resultCode")
    public String resultCode;
    @Expose
    @SerializedName("cardName")
    public String cardName;
    @Expose
    @SerializedName("cardNo4")
    public String cardNo4;
    @Expose
    @SerializedName("merchantDt")
    public String merchantDt;
    @Expose
    @SerializedName("cardGubun")
    public String cardGubun;
    @Expose
    @SerializedName("cardKind")
    public String cardKind;
    @Expose
    @SerializedName("cardBin")
    public String cardBin;
    @Expose
    @SerializedName("cardCode")
    public String cardCode;
    @Expose
    @SerializedName("billKey")
    public String billKey;
    @Expose
    @SerializedName("cardBrandNm")
    public String cardBrandNm;
    @Expose
    @SerializedName("mallUserId")
    public String mallUserId;
    @Expose
    @SerializedName("mid")
    public String mid;
    /**
     * This is a primitive boolean, so a missing isMain key leaves it false rather than null. Its
     * accessors isMain() and setMain(boolean) drop the is prefix from the parameter, so bean-style
     * tools see one property named main.
     */
    @Expose
    @SerializedName("isMain")
    public boolean isMain;
    /**
     * This field is bound to the JSON key _id, not id, so a payload that uses a plain id key
     * leaves it null.
     */
    @Expose
    @SerializedName("_id")
    public String id;

    public String getBillKey() {
        return billKey;
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardBrandNm() {
        return cardBrandNm;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardGubun() {
        return cardGubun;
    }

    public String getCardKind() {
        return cardKind;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo4() {
        return cardNo4;
    }

    public String getId() {
        return id;
    }

    public String getMallUserId() {
        return mallUserId;
    }

    public String getMerchantDt() {
        return merchantDt;
    }

    public String getMid() {
        return mid;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setBillKey(String billKey) {
        this.billKey = billKey;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public void setCardBrandNm(String cardBrandNm) {
        this.cardBrandNm = cardBrandNm;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardGubun(String cardGubun) {
        this.cardGubun = cardGubun;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo4(String cardNo4) {
        this.cardNo4 = cardNo4;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public void setMallUserId(String mallUserId) {
        this.mallUserId = mallUserId;
    }

    public void setMerchantDt(String merchantDt) {
        this.merchantDt = merchantDt;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
