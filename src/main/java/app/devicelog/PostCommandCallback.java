/*
 * Retrofit callback for the command posts from logEvent. It only writes the outcome to logcat
 * under the DeviceLogManager tag; nothing is retried or stored.
 */
package app.devicelog;

import android.util.Log;

import app.model2.BaseResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommandCallback implements Callback<BaseResponse> {

    /**
     * The manager argument is ignored.
     */
    public PostCommandCallback(DeviceLogManager manager) {

    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> r) {
        // A 2xx response with an empty body returns without logging. Any other status logs the
        // HTTP message and code, e.g. "Not Found--404".
        if (r.isSuccessful()) {
            BaseResponse response = r.body();

            if (response == null) {
                return;
            }
            final String msg = "postToServer: ";
            Log.d("DeviceLogManager", msg + response.isSuccess());
        } else {
            String msg = r.message() + "--" + r.code();
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // Network failures that have no message are dropped without logging.
        if (t != null && t.getMessage() != null) {
            String msg = t.getMessage();
            Log.d("DeviceLogManager", "postToServer: " + msg);
        }
    }
}
