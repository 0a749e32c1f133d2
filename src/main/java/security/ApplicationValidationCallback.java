/*
 * Handles the reply to an application validation request. A successful response with a body is
 * logged with its success flag and handed, with the stored app key, to ValidationResultRunnable. A
 * network failure, an unsuccessful status or a missing body is only logged.
 */
package security;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solrolio.bringnt.Activity.ValidationResultRunnable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.HashResponse;

public class ApplicationValidationCallback implements Callback<HashResponse> {
    public final String appKey;

    @Override
    public void onFailure(Call<HashResponse> call, Throwable t) {
        Log.i("SecurityChecker", "validateApplication api response failure");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<HashResponse> call, Response<HashResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
            Log.i("SecurityChecker", "validateApplication api response " + (response.body().isSuccess() ? "true" : "false") );
          // Posting through a Handler on the main looper runs the result handling on the UI
          // thread, whatever thread delivered this callback.
          new Handler(Looper.getMainLooper()).post(new ValidationResultRunnable( appKey, response));
        } else {
            Log.i("SecurityChecker", "validateApplication api response failure");
        }
    }

    public ApplicationValidationCallback(String appKey) {
        this.appKey = appKey;
    }
}
