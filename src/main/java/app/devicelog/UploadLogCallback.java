/*
 * Retrofit callback for the JSON upload from LogUploader. It logs the result to logcat under the
 * DeviceLogManager tag and does nothing else.
 */
package app.devicelog;

import android.util.Log;

import app.model2.BaseResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadLogCallback implements Callback<BaseResponse> {

    /**
     * The manager argument is ignored.
     */
    public UploadLogCallback(DeviceLogManager manager) {

    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> r) {
        // On success a null body ends silently. On failure, the body message (if any) and the HTTP message
        // with the code are logged.
        if (r.isSuccessful()) {

            BaseResponse response = r.body();
            if (response == null) {
                return;
            }
            // On success it writes two lines: the success flag, then the server message.
            String res = "uploadLogJSON: ";
            Log.d("DeviceLogManager", res + response.isSuccess());
            Log.d("DeviceLogManager", res + response.getMessage());
        } else {
            BaseResponse response = r.body();
            if (response != null)
                Log.d("DeviceLogManager", "uploadLogJSON: " + response.getMessage());

            // Example: a 500 response logs "uploadLogJSON: Internal Server Error--500".
            String msg = r.message() + "--" + r.code();
            Log.d("DeviceLogManager", "uploadLogJSON: " + msg);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        if (t != null && t.getMessage() != null) {
            String msg = t.getMessage();
            // Failure text uses the same "postToServer: " prefix as PostCommandCallback.
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }
}
