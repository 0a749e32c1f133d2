/*
 * Gson model of the token answer; it does not extend BaseResponse and has no message.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The device API's offline register token answer: {success, token}. */
public class TokenResponse {
    /**
     * false when the key is absent, and token is null then.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("token")
    @Expose
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
