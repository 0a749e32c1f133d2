package app.devicelog;

import android.util.Log;

import app.model2.BaseResponse;

/**
 * Only logs the upload result and never touches stored entries.
 */
public class UploadLogCallback implements fc.d_2<BaseResponse> {

    public UploadLogCallback(DeviceLogManager manager) {

    }

    @Override
    public void onResponse(fc.b_2<BaseResponse> call, fc.y_2<BaseResponse> r) {
        // On success a null body ends silently. On failure, the body message (if any) and r.a.s
        // with r.a.r are logged.
        if (r.c()) {

            BaseResponse response = r.b;
            if (response == null) {
                return;
            }
            String res = "uploadLogJSON: ";
            Log.d("DeviceLogManager", res + response.isSuccess());
            Log.d("DeviceLogManager", res + response.getMessage());
        } else {
            BaseResponse response = r.b;
            if (response != null)
                Log.d("DeviceLogManager", "uploadLogJSON: " + response.getMessage());

            String msg = r.a.s + "--" + r.a.r;
            Log.d("DeviceLogManager", "uploadLogJSON: " + msg);
        }
    }

    @Override
    public void onFailure(fc.b_2<BaseResponse> call, Throwable t) {
        // Failures without a message log nothing.
        if (t != null && t.getMessage() != null) {
            String msg = t.getMessage();
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }
}
