/*
 * Reads a success flag and a hash string from JSON; a missing "success" key leaves the primitive
 * at false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class HashResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("hash")
    private String hash;

    public String getHash() {
        return hash;
    }

    public boolean isSuccess() {
        return success;
    }
}
