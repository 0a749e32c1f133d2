/*
 * Declares the device server endpoints as Retrofit calls, meant to be created from a client built
 * by ApiClients. Paths are relative, so they resolve under that client's base path. HashMap and
 * DeviceLogRequest bodies are serialized to JSON by the Gson converter that ApiClients installs.
 * Endpoints whose reply shape varies return a raw ResponseBody for the caller to parse.
 */
package app.api;

import java.util.HashMap;

import app.model.TokenResponse;
import app.model2.BaseResponse;
import app.model2.UnregisterResponse;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface of the device API server: digital keys, device info, command codes, key sharing and the
 * device event log. The x-access-token header comes from the caller's interceptor.
 */
public interface DeviceApiService {
    @GET("device/customer/{mbNum}")
    Call<ResponseBody> getUserDeviceInfoFromFB(@Path("mbNum") String mbNum);

    /**
     * inReg is sent as the query string value "true" or "false".
     */
    @GET("device/customerInReg/{userId}")
    Call<ResponseBody> getCustomerInformationInReg(@Path("userId") String userId, @Query("inReg") boolean inReg);

    /**
     * The raw HashMap is written as a JSON object. Its keys are whatever the caller puts in, and
     * no shape is checked here.
     */
    @POST("device/register")
    Call<UnregisterResponse> deviceRegister(@Body HashMap body);

    @POST("device/unregister")
    Call<UnregisterResponse> deviceUnregister(@Body HashMap body);

    /**
     * All three values travel as query parameters of a GET request, not in a body.
     */
    @GET("device/commandCode")
    Call<ResponseBody> getNewCommandCode(@Query("deviceId") String deviceId, @Query("command") String command,
                                         @Query("deviceSerial") String deviceSerial);

    @POST("device/registerToken")
    Call<TokenResponse> registerToken(@Body HashMap body);

    @POST("share/checkUser")
    Call<ResponseBody> checkShareUser(@Body HashMap body);

    @POST("share/key")
    Call<ResponseBody> shareKey(@Body HashMap body);

    @POST("share/release")
    Call<ResponseBody> keyShareRelease(@Body HashMap body);

    /**
     * Gson writes the public fields deviceId, message and data as the keys of the JSON object.
     */
    @POST("log/command")
    Call<BaseResponse> postKeyNewCommandLog(@Body DeviceLogRequest body);

    /**
     * A single multipart part; its name, filename and content type come from how the caller builds
     * the Part.
     */
    @Multipart
    @POST("log/upload")
    Call<BaseResponse> uploadLogJSON(@Part MultipartBody.Part json);
}
