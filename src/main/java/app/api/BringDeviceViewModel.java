package app.api;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solrolio.bringnt.Activity.MapUtils2;
import com.solrolio.bringnt.Activity.MapUtils3;

import fc.y_2;
import fc.z_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ua.a0_2;
import ua.c0_2;
import ua.g0_2;
import ua.v_2;
import ua.w_2;

import item.CarModelItem;

import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;

import z9.l_2;

/**
 * Holds device state for observers in MutableLiveData fields. Every network call goes through
 * bringNTService, which stays null until setBaseDataInViewModel runs.
 */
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
    private DeviceApiService bringNTService;


    /**
     * Builds the service around a client whose interceptor adds the given token. The token is
     * captured once, so a new token only takes effect after setBaseDataInViewModel builds a fresh
     * service.
     */
    private DeviceApiService createBringNTService(String accessToken) {
        a0_2.a_2 interceptorBuilder = new a0_2.a_2();
        // Re-issues every request with the access token header added
        interceptorBuilder.a(chain -> {
            c0_2 original = chain.g();
            w_2 url = original.b;
            String method = original.c;
            g0_2 body = original.e;
            LinkedHashMap tags;
            // An empty tag map stays empty and is swapped for l_2.p below rather than copied.
            if (original.f.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                Map originalTags = original.f;
                tags = MapUtils2.copyToLinkedHashMap(originalTags, "$this$toMutableMap", originalTags);
            }
            v_2.a_2 headersBuilder = original.d.g();
            headersBuilder.a("x-access-token", accessToken);
            // Checked only after the header builder is made; a null url aborts the request with
            // IllegalStateException thrown from inside the interceptor.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            v_2 headers = headersBuilder.c();
            Map immutableTags = tags.isEmpty() ? l_2.p : MapUtils3.unmodifiableCopy(tags, "Collections.unmodifiableMap(LinkedHashMap(this))");
            return chain.a(new c0_2(url, method, headers, body, immutableTags));
        });

        a0_2 client = new a0_2(interceptorBuilder);
        z_2.b_2 retrofitBuilder = new z_2.b_2();
        gc.a_2 gsonConverterFactory = gc.a_2.c();
        retrofitBuilder.d.add(gsonConverterFactory);
        retrofitBuilder.a(
                "https://devapi.service.example/api/v1/");
        retrofitBuilder.c(client);
        z_2 retrofit = retrofitBuilder.b();
        return retrofit.b(DeviceApiService.class);
    }




    /**
     * Must run before unregisterDevice, which dereferences bringNTService. Calling it again
     * replaces the service, so calls already queued on the old one keep the old token.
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
     * isDone is sent as "true" only when set; when false the key is left out rather than sent as
     * "false".
     */
    public void unregisterDevice(String deviceId, boolean isDone){
        Log.d("MainService", "unregisterDevice" + ": " + isDone);
        isLoading.k(true);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


        // isLoading.k(false) runs on both response and failure. unRegisterResponseData only
        // changes when response.c() holds and response.b is non-null.
        bringNTService.deviceUnregister(queryMap).o(new fc.d_2<UnregisterResponse>() {
            @Override
            public void onResponse(fc.b_2<UnregisterResponse> call, y_2<UnregisterResponse> response) {
              if(response.c()){
                  if(response.b != null){
                      unRegisterResponseData.k(response.b);
                      Log.d("MainService", "onResponse" + ": deviceUnregister");
                  }
              }
                isLoading.k(false);
            }

            @Override
            public void onFailure(fc.b_2<UnregisterResponse> call, Throwable t) {
                errorMessage.k(t.getMessage());
                isLoading.k(false);
            }
        });

    }
}
