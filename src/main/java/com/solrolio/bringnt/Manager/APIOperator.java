/*
 * Handles the device-facing server calls: registering and unregistering a device serial, and
 * getting a command code with a locally computed fallback. Each network method checks its token,
 * then builds a new Retrofit client whose interceptor adds the token as the "x-access-token"
 * header. It stores that client in the shared deviceApi field and enqueues an asynchronous call
 * whose callback reports a single string or null to the ResponseListener. Registration saves the
 * returned device secret in DevicePrefs and refreshes widgets. getCommandCode falls back to
 * getOfflineCode when there is no network, no token, or no usable server code; that path decrypts
 * a stored offline token and hashes it with a native routine.
 */
package com.solrolio.bringnt.Manager;

import app.api.ApiClients;
import app.api.DeviceApiService;
import app.ble.DeviceAddressUtils;
import app.codec.BleTask;
import app.model2.UnregisterResponse;
import app.net.ApiAccess;
import app.prefs.DevicePrefs;
import app.utils.AesDecryptor;
import app.utils.SessionPrefs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results always arrive through ResponseListener.onResult; the network methods return before the
 * request completes.
 */
public class APIOperator implements ApiAccess {
    /**
     * May be null; getCommandCode then skips both the connectivity check and the invalid-token
     * broadcast.
     */
    public Context context;

    /**
     * Replaced by every network call, so it only holds the service built for the most recent
     * request.
     */
    public DeviceApiService deviceApi;

    public APIOperator(Context context) {
        this.context = context;
    }

    /**
     * Reads the stored session token; the API methods below take their token as a parameter
     * instead of calling this.
     */
    public String getAccessToken(){
        return SessionPrefs.getAccessToken(context);
    }

    /**
     * Sends the stored device id and the given serial to the register endpoint and, on success,
     * keeps the returned device secret.
     */
    @Override
    public void registerDevice(final String accessToken, String deviceSerial, boolean isDone, ResponseListener listener) {
        // A missing token reports null at once and sends no request.
        if(accessToken == null) {
            listener.onResult(null);
            return;
        }

        // A fresh client per call lets the interceptor capture this call's token.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds the access token header to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder().header("x-access-token", accessToken);
                request = builder.build();
                return chain.proceed(request);
            }
        };

        httpClient.interceptors().add(interceptor);
        Retrofit.Builder builder = new Retrofit.Builder();
        GsonConverterFactory create = GsonConverterFactory.create();
        builder.addConverterFactory(create);
        builder.baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"));
        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();
        deviceApi = retrofit.create(DeviceApiService.class);

        HashMap<String, String> map = new HashMap<String, String>();
        // The device id comes from DevicePrefs, not from a parameter.
        map.put("userDeviceId", DevicePrefs.getDeviceId());
        map.put("deviceSerial", deviceSerial);

        // When isDone is false the key is left out entirely rather than sent as "false".
        if(isDone)
            map.put("isDone", Boolean.toString(true));

        Call<UnregisterResponse> response = deviceApi.deviceRegister(map);
        response.enqueue(new Callback<UnregisterResponse>() {
            @Override
            public void onFailure(Call<UnregisterResponse> call, Throwable t) {
                t.printStackTrace();
                listener.onResult(null);
            }

            @Override
            public void onResponse(Call<UnregisterResponse> call, Response<UnregisterResponse> response) {
                // A non-2xx status or an empty body gives null, the same result as a transport
                // failure.
                if (response.isSuccessful() && response.body() != null) {
                    UnregisterResponse res = response.body();
                    String deviceSecret = res.getDeviceSecret();
                    // The secret is written to prefs and widgets are refreshed before the listener
                    // is told, so the listener sees the updated state.
                    DevicePrefs.editor.putString("deviceSecret", deviceSecret);
                    DevicePrefs.editor.apply();

                    DevicePrefs.updateWidgets();
                    listener.onResult(res.getDeviceSecret());
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    /**
     * Same request shape as registerDevice but against the unregister endpoint; the returned
     * secret is passed on without being saved.
     */
    @Override
    public void unregisterDevice(final String accessToken, String deviceSerial, boolean isDone, ResponseListener listener) {
        if(accessToken == null) {
            listener.onResult(null);
            return;
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds the access token header to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder().header("x-access-token", accessToken);
                request = builder.build();
                return chain.proceed(request);
            }
        };

        httpClient.interceptors().add(interceptor);
        Retrofit.Builder builder = new Retrofit.Builder();
        GsonConverterFactory create = GsonConverterFactory.create();
        builder.addConverterFactory(create);
        builder.baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"));
        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();
        deviceApi = retrofit.create(DeviceApiService.class);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userDeviceId", DevicePrefs.getDeviceId());
        map.put("deviceSerial", deviceSerial);

        if(isDone)
            map.put("isDone", Boolean.toString(true));

        Call<UnregisterResponse> response = deviceApi.deviceUnregister(map);
        response.enqueue(new Callback<UnregisterResponse>() {
            @Override
            public void onFailure(Call<UnregisterResponse> call, Throwable t) {
                t.printStackTrace();
                listener.onResult(null);
            }

            @Override
            public void onResponse(Call<UnregisterResponse> call, Response<UnregisterResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    UnregisterResponse res = response.body();
                    listener.onResult(res.getDeviceSecret());
                } else {
                    listener.onResult(null);
                }
            }
        });
    }

    @Override
    public void getCommandCode(final String accessToken, final String deviceId, final String command, final ResponseListener listener) {
        // Without a network connection no request is made and the offline code is used.
        if(context != null) {
            if(!Utils.isNetworkConnected(context)) {
                getOfflineCode(deviceId, command, listener);
                return;
            }
        }

        // A null token also takes the offline path rather than reporting null.
        if(accessToken == null) {
            getOfflineCode(deviceId, command, listener);
            return;
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds the access token header to every request
        final Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder().header("x-access-token", accessToken);
                request = builder.build();
                return chain.proceed(request);
            }
        };

        httpClient.interceptors().add(interceptor);
        Retrofit.Builder builder = new Retrofit.Builder();
        GsonConverterFactory create = GsonConverterFactory.create();
        builder.addConverterFactory(create);
        builder.baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"));
        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();
        deviceApi = retrofit.create(DeviceApiService.class);

        // The server request uses the stored device id and serial; the deviceId parameter is only
        // used by the offline fallback. Command and serial are upper-cased with the default
        // locale.
        Call<ResponseBody> response = deviceApi.getNewCommandCode(DevicePrefs.getDeviceId(), command.toUpperCase(), DevicePrefs.getDeviceSerial().toUpperCase());
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getOfflineCode(deviceId, command, listener);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only an exact 200 is parsed; any other status, including other 2xx codes, falls
                // through to the offline code.
                if (response.raw().code() == 200) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String responseString = responseBody.string();
                            JSONObject object = new JSONObject(responseString);

                            // A missing "success" key throws JSONException, which is caught below
                            // and ends in the offline code.
                            boolean success = object.getBoolean("success");
                            if(success) {
                                String commandCode = object.getString("commandCode");
                                if (commandCode != null && !commandCode.equals("")) {
                                    // Waits 700 ms on the callback thread before delivering the
                                    // server code; the return skips the offline fallback.
                                    Thread.sleep(700);
                                    listener.onResult(commandCode);
                                    return;
                                }
                            } else {
                                // "message" is optional, but a missing "code" throws JSONException
                                // and leads to the offline path.
                                String msg = "";
                                if(object.has("message"))
                                    msg = object.getString("message");

                                int errCode = object.getInt("code");
                                // Code 499 broadcasts "error_invalid_token" to local receivers when a context is set,
                                // and the offline code is still computed afterwards.
                                if(errCode == 499 && context != null) {
                                    // The error title comes from the app's string resources and
                                    // the content is the server message, possibly empty.
                                    Intent intent = new Intent("error_invalid_token");
                                    intent.putExtra("errorTitle", context.getString(R.string.error));
                                    intent.putExtra("errorContent", msg);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                }
                            }
                        } catch (IOException | JSONException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A non-200 status is only logged; the code below still supplies the offline
                    // result.
                    Log.d("APIOperator","response.code() != 200");
                }

                // Any path without a command code from the server falls back to the offline code
                getOfflineCode(deviceId, command, listener);
            }
        });
    }

    /**
     * Computes a command code without the server. It needs both an offline token and a timestamp
     * stored for deviceId; if either is null or empty, the listener gets null.
     */
    public void getOfflineCode(String deviceId, String command, final ResponseListener listener) {
        String cipherSecret = DevicePrefs.getOfflineToken(deviceId);

        if(cipherSecret == null || cipherSecret.isEmpty() ) {
            listener.onResult(null);
            return;
        }

        // The key is built from the device id, e.g. device "AB12" reads "TIMESTAMP_AB12"; the
        // value is then used as the decryption input alongside the token.
        String deviceTimestamp = DevicePrefs.prefs.getString("TIMESTAMP_"+deviceId, null);
        if(deviceTimestamp == null || deviceTimestamp.isEmpty()) {
            listener.onResult(null);
            return;
        }

        try {
            String ret;
            byte[] commandCode;

            // The secret saved at registration is only compared with the decrypted one for logging
            // and does not affect the result.
            String dec = DevicePrefs.getDeviceSecret();
            // The stored token is transformed first; if decryption throws, that transformed value
            // is hashed as it is.
            String deviceSecret = BleTask.encode(cipherSecret);

            try {
                deviceSecret = AesDecryptor.decrypt(deviceSecret, deviceTimestamp);
            } catch (Exception ignored) { }

            // Device id and command are upper-cased with Locale.ROOT, the secret with the default
            // locale.
            commandCode = getOfflineHash(deviceId.toUpperCase(Locale.ROOT), command.toUpperCase(Locale.ROOT), deviceSecret.toUpperCase());

            // The hash bytes become a hex string; an empty array gives "", which is reported as
            // null below.
            ret = DeviceAddressUtils.toHexString(commandCode);
            if(!Objects.equals(dec, deviceSecret)) {
                Log.d("Off", "mismatch");
            }

            if (!ret.equals("")) {
                listener.onResult(ret);
            } else {
                listener.onResult(null);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented in the native library loaded below.
     */
    public native byte[] getOfflineHash(String deviceId, String command, String deviceSecret);

    static {
        // Runs once when the class loads; if the library cannot be loaded, the class fails to
        // initialize and none of its methods can run.
        System.loadLibrary("native-lib");
    }

}
