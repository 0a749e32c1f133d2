/*
 * Stores an offline token for one device when the token request succeeds. The token is saved under
 * "OFFLINE_TOKEN_" plus the device key. The request timestamp is saved under "TIMESTAMP_" plus the
 * same key.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;

import app.model.TokenResponse;
import app.prefs.DevicePrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfflineTokenCallback implements Callback<TokenResponse> {
    public final String deviceKey;
    public final long timestamp;

    public OfflineTokenCallback(MainActivity activity, long timestamp, String deviceKey) {
        this.timestamp = timestamp;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        // Both an HTTP 2xx status and a true success flag in the body are needed before anything
        // is saved.
        if (response.isSuccessful() && response.body().isSuccess()) {
            String registerToken = response.body().getToken();
            Log.d("OFFLINE", "token timestamp : " + timestamp);
            Log.d("OFFLINE", "register token received");

            // DevicePrefs.editor is a shared static editor, and each value is applied right after
            // it is put.
            DevicePrefs.editor.putString("OFFLINE_TOKEN_" + deviceKey, registerToken);
            DevicePrefs.editor.apply();

            // Six zeros are appended to the decimal timestamp; for example, 12345 is saved as
            // "12345000000".
            DevicePrefs.editor.putString("TIMESTAMP_" + deviceKey, String.valueOf(timestamp) + "000000");
            DevicePrefs.editor.apply();
        }
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        // A failure is only printed, and nothing is saved.
        t.printStackTrace();
    }
}
