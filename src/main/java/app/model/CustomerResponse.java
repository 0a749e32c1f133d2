/*
 * Adds the user payload to the success flag and message inherited from BaseResponse.
 */
package app.model;

import app.model2.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The main API's customer answer: {success, message, data: the user with favourites and cards}. */
public class CustomerResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private User data;

    /**
     * Alias of the inherited isSuccess.
     */
    public boolean getSuccess() {
        return isSuccess();
    }

    /**
     * Null when the answer carries no data.
     */
    public User getData() {
        return data;
    }
}
