package app.devicelog;

import android.util.Log;

import app.model2.BaseResponse;

/**
 * Only logs the outcome of postKeyNewCommandLog. Nothing is retried.
 */
public class PostCommandCallback implements fc.d_2<BaseResponse> {

    public PostCommandCallback(DeviceLogManager manager) {

    }

    @Override
    public void onResponse(fc.b_2<BaseResponse> call, fc.y_2<BaseResponse> r) {
        // A successful response with a null body logs nothing.
        if (r.c()) {
            BaseResponse response = r.b;

            if (response == null) {
                return;
            }
            final String msg = "postToServer: ";
            Log.d("DeviceLogManager", msg + response.isSuccess());
        } else {
            String msg = r.a.s + "--" + r.a.r;
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }

    @Override
    public void onFailure(fc.b_2<BaseResponse> call, Throwable t) {
        if (t != null && t.getMessage() != null) {
            String msg = t.getMessage();
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }
}
