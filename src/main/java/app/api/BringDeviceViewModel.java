/*
 * Keeps the state a device screen observes and sends an unregister request for a device through a
 * Retrofit service. setBaseDataInViewModel has to run first, because it stores the user and device
 * ids and builds the service from the access token; unregisterDevice then uses that service.
 * Request progress and outcome come back only through LiveData, with isLoading raised before the
 * call and lowered in either callback.
 */
package app.api;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import item.CarModelItem;

import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;

public class BringDeviceViewModel extends ViewModel {

    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<ArrayList<CarModelItem>> carModelListData = new MutableLiveData<>();
    public MutableLiveData<DeviceRecord> userDeviceLiveData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> registerResponseData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> unRegisterResponseData = new MutableLiveData<>();
    private String userId;
    private String deviceId;
    private String deviceSerial;
    public MutableLiveData<String> fwVersionString = new MutableLiveData<>();
    private ArrayList<CarModelItem> lastUpdatedCarModelList = new ArrayList<>();
    private ArrayList<DeviceRecord> userDeviceList;
    /**
     * Null until setBaseDataInViewModel runs; each later call replaces it with a service bound to
     * the new token.
     */
    private DeviceApiService bringNTService;


    /** Sends the request again with the x-access-token header added. */
    public static okhttp3.Response interceptWithToken(String accessToken, Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("x-access-token", accessToken).build());
    }

    /**
     * Builds a Retrofit proxy over an OkHttp client whose interceptor adds the token to each
     * request, with Gson turning response bodies into model objects; the base URL is passed
     * through ApiClients.url first.
     */
    private DeviceApiService createBringNTService(String accessToken) {
        OkHttpClient.Builder interceptorBuilder = new OkHttpClient.Builder();
        // Re-issues every request with the access token header added
        interceptorBuilder.addInterceptor(chain -> interceptWithToken(accessToken, chain));

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"))
                .client(interceptorBuilder.build())
                .build();
        return retrofit.create(DeviceApiService.class);
    }




    /**
     * The token is captured by the interceptor lambda, so a new token only takes effect by calling
     * this again to rebuild the service.
     */
    public void setBaseDataInViewModel(String userId, String accessToken, String deviceId){
        Log.d("MainService", "setBaseDataInViewModel>>\nuserId : " + userId + "\ndeviceId : " + deviceId);
        this.userId = userId;
        this.deviceId = deviceId;
        bringNTService = createBringNTService(accessToken);

    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    /**
     * The parameter shadows the field, so the stored deviceId is not changed. With deviceId "d1"
     * and isDone true the query is {userDeviceId=d1, isDone=true}; with isDone false only
     * userDeviceId is sent.
     */
    public void unregisterDevice(String deviceId, boolean isDone){
        Log.d("MainService", "unregisterDevice" + ": " + isDone);
        isLoading.postValue(true);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


        // isLoading.postValue(false) runs on both response and failure. unRegisterResponseData only
        // changes when response.c() holds and response.b is non-null.
        bringNTService.deviceUnregister(queryMap).enqueue(new Callback<UnregisterResponse>() {
            @Override
            public void onResponse(Call<UnregisterResponse> call, Response<UnregisterResponse> response) {
              if(response.isSuccessful()){
                  if(response.body() != null){
                      unRegisterResponseData.postValue(response.body());
                      Log.d("MainService", "onResponse" + ": deviceUnregister");
                  }
              }
                isLoading.postValue(false);
            }

            @Override
            public void onFailure(Call<UnregisterResponse> call, Throwable t) {
                // A network or parse failure ends here; the throwable's message may be null, and
                // then null is posted.
                errorMessage.postValue(t.getMessage());
                isLoading.postValue(false);
            }
        });

    }
}
