/*
 * Read-only Gson holder of a search error's message.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The error part of a POI search answer. */
public class ErrorInfo implements Serializable {
    /**
     * Null when the error has no message key.
     */
    @SerializedName("message")
    @Expose
    private String message;


    public String getMessage() {
        return message;
    }
}
