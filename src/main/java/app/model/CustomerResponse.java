package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The main API's customer answer: {success, message, data: the user with favourites and cards}. */
public class CustomerResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private User data;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }
}
