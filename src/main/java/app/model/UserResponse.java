/*
 * Wraps a user lookup as Gson reads it, with the profile under "data" and the two flags "isNew"
 * and "success". Both flags are boxed, so either one can be null when the payload omits it.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable {

    @SerializedName("data")
    @Expose
    private UserProfile data;
    /**
     * A boxed Boolean stays null when "isNew" is missing, and unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("isNew")
    @Expose
    private Boolean isNew;
    /**
     * Null, not false, when the payload has no "success" key, so compare with Boolean.TRUE.equals
     * rather than unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible changes.
     */
    private final static long serialVersionUID = -8593770031988308642L;

    public UserProfile getData() {
        return data;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
