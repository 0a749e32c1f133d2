/*
 * Holds a name and a description, filled either by Gson from the keys "name" and "desc" or by
 * fromMap from an untyped map.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class NamedDescription implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("desc")
    @Expose
    private String desc;

    // Missing entries become empty strings.
    public static NamedDescription fromMap(HashMap<String, Object> payload) {
        // Each value is cast straight to String, so a non-string entry such as an Integer 5 throws
        // ClassCastException, and a null payload throws NullPointerException on the first get.
        NamedDescription nameDesc = new NamedDescription();
        nameDesc.setName((payload.get("name") != null) ? (String) payload.get("name") : "");
        nameDesc.setDesc((payload.get("desc") != null) ? (String) payload.get("desc") : "");
        return nameDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

}
