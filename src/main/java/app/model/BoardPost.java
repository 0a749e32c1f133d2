/*
 * Maps one board post from JSON into a plain Java object through Gson: each @SerializedName gives
 * the JSON key for its field, and @Expose keeps the field when Gson is built to skip unannotated
 * fields. Every field is a boxed or reference type, so a key missing from the JSON leaves its
 * field null rather than false or zero. Getters and setters only read and write the fields, with
 * no checks or conversion, and Serializable lets a whole post pass through Java serialization.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BoardPost implements Serializable{

    /**
     * Typed as List<Object>, so Gson fills it with generic values such as maps, strings and
     * doubles rather than a specific class; it stays null when the key is absent.
     */
    @SerializedName("attachImage")
    @Expose
    private List<Object> attachImage = null;
    @SerializedName("boardType")
    @Expose
    private String boardType;
    @SerializedName("contents")
    @Expose
    private String contents;
    /**
     * Timestamps are kept as the raw JSON strings; nothing here parses or compares them.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * The Boolean flags are nullable; unboxing one to boolean when its key was missing throws
     * NullPointerException, so test for null first.
     */
    @SerializedName("delYn")
    @Expose
    private Boolean delYn;
    /**
     * Bound to the JSON key "_id", which differs from the field name; renaming the field keeps the
     * mapping, while editing the annotation changes which key is read.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("isBest")
    @Expose
    private Boolean isBest;
    @SerializedName("isHot")
    @Expose
    private Boolean isHot;
    @SerializedName("isMain")
    @Expose
    private Boolean isMain;
    @SerializedName("isNotice")
    @Expose
    private Boolean isNotice;
    @SerializedName("readCount")
    @Expose
    private Integer readCount;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Bound to "__v" and exposed through getV and setV, whose names do not follow the field name.
     */
    @SerializedName("__v")
    @Expose
    private Integer version;
    @SerializedName("writerId")
    @Expose
    private String writerId;
    @SerializedName("writerNickname")
    @Expose
    private String writerNickname;

    public List<Object> getAttachImage() {
        return attachImage;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getContents() {
        return contents;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean getDelYn() {
        return delYn;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsBest() {
        return isBest;
    }

    public Boolean getIsHot() {
        return isHot;
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public Boolean getIsNotice() {
        return isNotice;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getV() {
        return version;
    }

    public String getWriterId() {
        return writerId;
    }

    public String getWriterNickname() {
        return writerNickname;
    }

    public void setAttachImage(List<Object> attachImage) {
        this.attachImage = attachImage;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public void setContents(String contents) {
        this.contents = contents;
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

    public void setIsBest(Boolean isBest) {
        this.isBest = isBest;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    public void setIsMain(Boolean isMain) {
        this.isMain = isMain;
    }

    public void setIsNotice(Boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(Integer version) {
        this.version = version;
    }

    public void setWriterId(String writerId) {
        this.writerId = writerId;
    }

    public void setWriterNickname(String writerNickname) {
        this.writerNickname = writerNickname;
    }
}
