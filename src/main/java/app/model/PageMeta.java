/*
 * Maps paging metadata from JSON with snake_case keys, such as total_count and is_end, onto
 * camelCase fields through @SerializedName, with sameName holding a nested RegionSearch.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageMeta implements Serializable {

    /**
     * All four values are boxed, so each is null when its key is absent.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("is_end")
    @Expose
    private Boolean isEnd;
    @SerializedName("pageable_count")
    @Expose
    private Integer pageableCount;
    @SerializedName("same_name")
    @Expose
    private RegionSearch sameName;

    public Boolean getIsEnd() {
        return isEnd;
    }

    public Integer getPageableCount() {
        return pageableCount;
    }

    public RegionSearch getSameName() {
        return sameName;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setIsEnd(Boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setPageableCount(Integer pageableCount) {
        this.pageableCount = pageableCount;
    }

    public void setSameName(RegionSearch sameName) {
        this.sameName = sameName;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // The label reads Meta rather than PageMeta. sameName is printed through RegionSearch's
        // own toString, or as null.
        return "Meta{" + "totalCount=" + totalCount + ", isEnd=" + isEnd + ", pageableCount=" + pageableCount + ", sameName=" + sameName + '}';
    }
}
