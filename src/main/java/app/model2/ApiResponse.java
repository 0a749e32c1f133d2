/*
 * Gson model for a response envelope: a success flag from "success" and a UserProfile payload from
 * "data".
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    /**
     * Stays false when the key is missing from the JSON.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("data")
    @Expose
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
