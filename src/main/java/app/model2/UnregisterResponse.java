/*
 * Adds the device secret to the base answer.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The device API's register/unregister answer: {success, message, deviceSecret}. */
public class UnregisterResponse extends BaseResponse {
    /**
     * Null when the key is absent.
     */
    @SerializedName("deviceSecret")
    @Expose
    private String deviceSecret;

    public String getDeviceSecret() {
        return deviceSecret;
    }
}
