/*
 * Groups a named category with its list of Club entries; only the name carries Gson annotations.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClubCategory implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    private List<Club> clubList;

    public List<Club> getClubList() {
        return clubList;
    }

    public String getName() {
        return name;
    }

    public void setClubList(List<Club> clubList) {
        this.clubList = clubList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
