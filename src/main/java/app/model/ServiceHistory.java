/*
 * Holds one history entry made of an action, its text, a sort number, a sub text and a Firebase
 * Timestamp, and builds such entries from a string-keyed map through fromSnapshot.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import com.google.firebase.Timestamp;

public class ServiceHistory implements Serializable {

    /**
     * Fixed explicitly, so Java serialization keeps accepting stored instances while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 7850739630718392099L;

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("actionText")
    @Expose
    private String actionText;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("subText")
    @Expose
    private String subText;
    @SerializedName("time")
    @Expose
    private Timestamp time;

    /**
     * Each map value is cast to its field type, so a key holding another type throws
     * ClassCastException, an absent key yields null, and a null map throws NullPointerException.
     */
    public static ServiceHistory fromSnapshot(HashMap<String, Object> snapshot) {
        ServiceHistory serviceHistoryItem = new ServiceHistory();
        serviceHistoryItem.setAction(
                (String) snapshot.get("action"));
        serviceHistoryItem.setActionText(
                (String) snapshot.get("actionText"));
        // A Long is unboxed and narrowed, so Long 3 becomes int 3, while values beyond the int
        // range wrap around. An Integer or null passes through the second branch unchanged, and
        // any other type throws ClassCastException.
        serviceHistoryItem.setSort(
                (snapshot.get("sort") instanceof Long ? (int) (long) (Long) snapshot.get("sort"): (Integer) snapshot.get("sort")));
        serviceHistoryItem.setSubText(
                (String) snapshot.get("subText"));
        serviceHistoryItem.setTime(
                (Timestamp) snapshot.get("time"));
        return serviceHistoryItem;
    }

    public String getAction() {
        return action;
    }

    public String getActionText() {
        return actionText;
    }

    public Integer getSort() {
        return sort;
    }

    public String getSubText() {
        return subText;
    }

    public Timestamp getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setTime(Timestamp time) {
        this.time = time;
    }

}
