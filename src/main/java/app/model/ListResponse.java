package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The main API's list answer: {success, message, dataList}. */
public class ListResponse<T> {
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dataList")
    @Expose
    private List<T> dataList = null;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
