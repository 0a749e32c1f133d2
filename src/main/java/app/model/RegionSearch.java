/*
 * Carries a search keyword, a list of region strings and the chosen region, as read by Gson from
 * the keyword, region and selected_region keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegionSearch implements Serializable {

    @SerializedName("keyword")
    @Expose
    private String keyword;
    @SerializedName("region")
    @Expose
    private List<String> region = null;
    /**
     * Bound to the snake_case key "selected_region" while the field uses camelCase.
     */
    @SerializedName("selected_region")
    @Expose
    private String selectedRegion;

    public String getKeyword() {
        return keyword;
    }

    public List<String> getRegion() {
        return region;
    }

    public String getSelectedRegion() {
        return selectedRegion;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public void setSelectedRegion(String selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    @Override
    public String toString() {
        return "SameName{" +
                "keyword='" + keyword + '\'' +
                ", region=" + region +
                ", selectedRegion='" + selectedRegion + '\'' +
                '}';
    }
}
