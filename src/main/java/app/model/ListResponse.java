/*
 * Generic list answer; subclasses fix T so that Gson knows the element type.
 */
package app.model;

import app.model2.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The main API's list answer: {success, message, dataList}. */
public class ListResponse<T> extends BaseResponse {
    /**
     * Null when the answer has no dataList, so callers must check before iterating.
     */
    @SerializedName("dataList")
    @Expose
    private List<T> dataList = null;

    public boolean getSuccess() {
        return isSuccess();
    }

    public List<T> getDataList() {
        return dataList;
    }
}
