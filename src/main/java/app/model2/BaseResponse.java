/*
 * Common base of the answers that carry success and message.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The device API's plain answer: {success, message}. */
public class BaseResponse {
    /**
     * false when the key is absent, so a reply without it counts as a failure.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
