/*
 * Loads a user's devices from a backend lookup keyed by the given number, parses the raw JSON
 * reply into an app config map, a firmware version, device records and car list items, chooses one
 * device as current and publishes all of it through LiveData; it also sends register and
 * unregister requests. setBaseDataInViewModel must run before any request, since it builds the
 * Retrofit service from the access token. Response callbacks run on the main thread and rewrite
 * the shared fields deviceId, deviceSerial, userDeviceList and lastUpdatedCarModelList, which the
 * getters then expose. Callers can pass a CompletionCallback to learn whether a lookup ended in
 * onComplete or onError.
 */
package app.api;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import callback.CompletionCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model2.CarDeviceInfo;
import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;

import org.json.JSONException;
import org.json.JSONObject;

import item.CarModelItem;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomerDeviceViewModel extends ViewModel {
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<ArrayList<CarModelItem>> carModelListData = new MutableLiveData<>();
    public MutableLiveData<DeviceRecord> userDeviceLiveData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> registerResponseData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> unRegisterResponseData = new MutableLiveData<>();
    /**
     * Config entries from the reply as key to string value, or null when the reply has a success
     * key but no config object.
     */
    public MutableLiveData<HashMap> appConfigLiveData = new MutableLiveData<>();
    private String userId;
    /**
     * Id of the current device; a lookup clears it when the reply lacks it and then sets it to the
     * chosen main device.
     */
    private String deviceId;
    /**
     * Serial of the device last chosen by a lookup.
     */
    private String deviceSerial;
    public MutableLiveData<String> fwVersionString = new MutableLiveData<>();
    /**
     * Replaced only when a lookup yields at least one device; it is the same list instance posted
     * to carModelListData.
     */
    private ArrayList<CarModelItem> lastUpdatedCarModelList = new ArrayList<>();
    /**
     * Rebuilt empty at the start of every lookup response, then filled from the reply's data
     * object.
     */
    private ArrayList<DeviceRecord> userDeviceList;
    private DeviceApiService bringNTService;



    /** Sends the request again with the x-access-token header added. */
    public static okhttp3.Response interceptWithToken(String accessToken, Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("x-access-token", accessToken).build());
    }

    private DeviceApiService createBringNTService(String accessToken) {
        OkHttpClient.Builder interceptorBuilder = new OkHttpClient.Builder();
        // Re-issues every request with the access token header added
        interceptorBuilder.addInterceptor(chain -> interceptWithToken(accessToken, chain));

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiClients.url("https://devapi.service.example/api/v1/"))
                .client(interceptorBuilder.build())
                // Replies run on the main thread, as on Android's Retrofit platform (a JVM run would use OkHttp's threads).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        return retrofit.create(DeviceApiService.class);
    }




    public void setBaseDataInViewModel(String userId, String accessToken, String deviceId){
        Log.d("MainService", "setBaseDataInViewModel>>\nuserId : " + userId + "\ndeviceId : " + deviceId);
        this.userId = userId;
        this.deviceId = deviceId;
        bringNTService = createBringNTService(accessToken);

    }

    /**
     * Appends one item for the record only when every check passes: id, user car info with a
     * registration number, device status, master car info with a non-empty car name, and a
     * thumbnail or image. Any failing check returns without adding, so the record is simply absent
     * from the list.
     */
    private void addCarModel(ArrayList<CarModelItem> carModelList, DeviceRecord user_device){
        CarModelItem carModelItem = new CarModelItem();
        if(user_device.getId() != null){
            carModelItem.setDeviceId(user_device.getId());
            if(user_device.getUserCarInfo() != null){
                if(user_device.getUserCarInfo().getRegistrationNumber() != null){
                    carModelItem.setRegistrationNumber(user_device.getUserCarInfo().getRegistrationNumber());

                    if(user_device.getDeviceStatus() != null){
                        carModelItem.setDeviceStatus(user_device.getDeviceStatus());
                        if(user_device.getMasterCarInfo() != null){
                            if(user_device.getMasterCarInfo().getCarName() != null) {
                                if(!user_device.getMasterCarInfo().getCarName().equals("")) {
                                    carModelItem.setCarName(user_device.getMasterCarInfo().getCarName());
                                    // The thumbnail is preferred; a record with carThumb null and
                                    // carImg "a.png" gets "a.png" as its thumb.
                                    if(user_device.getMasterCarInfo().getCarThumb() != null) {
                                        carModelItem.setCarThumb(user_device.getMasterCarInfo().getCarThumb());
                                    }else if(user_device.getMasterCarInfo().getCarImg() != null){
                                        carModelItem.setCarThumb(user_device.getMasterCarInfo().getCarImg());
                                    }else{
                                        // Neither image is set, so the half-built item is dropped
                                        // and nothing is added.
                                        return;
                                    }
                                    carModelItem.setShared(user_device.isShared());


                                    carModelList.add(carModelItem);
                                }
                            }
                        }



                    }
                }
            }
        }

    }

    /**
     * Copies the fields of a CarDeviceInfo onto an existing record in place; the record needs
     * non-null user car, master car and user device info, and the source non-null master car and
     * user device info, or a NullPointerException is thrown.
     */
    private void updateCustomerUserDevice(DeviceRecord deviceRecord, CarDeviceInfo carDeviceInfo){
        deviceRecord.setShared(carDeviceInfo.isShared());
        deviceRecord.setDeviceStatus(carDeviceInfo.getDeviceStatus());
        deviceRecord.getUserCarInfo().setCarStatus(carDeviceInfo.getCarStatus());
        deviceRecord.getUserCarInfo().setRegistrationNumber(carDeviceInfo.getRegistrationNumber());
        deviceRecord.getUserCarInfo().setParkingName(carDeviceInfo.getParkingName());


        deviceRecord.getMasterCarInfo().setCarImg(carDeviceInfo.getMasterCarInfo().getCarImg());
        deviceRecord.getMasterCarInfo().setCode(carDeviceInfo.getMasterCarInfo().getCode());
        deviceRecord.getMasterCarInfo().setCarName(carDeviceInfo.getMasterCarInfo().getCarName());
        deviceRecord.getMasterCarInfo().setBrandName(carDeviceInfo.getMasterCarInfo().getBrandName());
        deviceRecord.getMasterCarInfo().setCarCode(carDeviceInfo.getMasterCarInfo().getCarCode());


        deviceRecord.getUserDeviceInfo().setDeviceModelCode(carDeviceInfo.getUserDeviceInfo().getDeviceModelCode());
        deviceRecord.getUserDeviceInfo().setDeviceSecret(carDeviceInfo.getUserDeviceInfo().getDeviceSecret());
        deviceRecord.getUserDeviceInfo().setDeviceSerial(carDeviceInfo.getUserDeviceInfo().getDeviceSerial());
        deviceRecord.getUserDeviceInfo().setDeviceCanCheckBatteryStatus(carDeviceInfo.getUserDeviceInfo().getDeviceCanCheckBatteryStatus());
        deviceRecord.getUserDeviceInfo().setDeviceNumber(carDeviceInfo.getUserDeviceInfo().getDeviceNumber());
    }


    /**
     * Fetches the device list for the number and walks the JSON reply in order: config, then the
     * success flag, then data, then device selection. On each normal path exactly one of
     * onComplete or onError reaches the callback; a read or parse exception is only printed, so
     * the callback then gets neither.
     */
    public void getCustomerInfoWithFBInfo(String mbNum, final CompletionCallback completeInterface) {
        isLoading.postValue(true);

        bringNTService.getUserDeviceInfoFromFB(mbNum).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("MainService", "onFailure: " + t.toString());
                isLoading.postValue(false);
                errorMessage.postValue(t.getMessage());
                if(completeInterface != null){
                    completeInterface.onError();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                isLoading.postValue(false);

                // Reset before parsing, so a reply with no usable devices leaves it empty rather
                // than holding the previous lookup's records.
                userDeviceList = new ArrayList<>();
                try {

                    // Only status 200 counts; any other code, including other 2xx codes, takes the
                    // error branch below.
                    if (response.code() == 200 && response.body() != null) {
                        // string() reads the whole body and can be read only once; an IOException
                        // here is caught at the bottom.
                        JSONObject responseObject = new JSONObject(response.body().string());

                        // Config is handled before success is checked, so a reply with success
                        // false still updates appConfigLiveData.
                        if(responseObject.has("success")){
                            if(responseObject.has("config")){
                                JSONObject object = responseObject.getJSONObject("config");
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while( keys.hasNext() ){
                                    // Each key is read in its own try, so one unreadable value is
                                    // skipped and the rest still reach the map.
                                    try {
                                        String key = (String)keys.next();
                                        String value = object.getString(key);
                                        map.put(key, value);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                appConfigLiveData.postValue(map);
                            }else{
                                appConfigLiveData.postValue(null);
                            }
                        }else{
                            if(completeInterface != null){
                                completeInterface.onError();
                            }
                            return ;
                        }
                        HashMap<String, CarDeviceInfo> deviceInfoHashMap;
                        // A success value that can't be read as a boolean throws JSONException,
                        // which lands in the final catch with no callback.
                        if(responseObject.getBoolean("success")){

                            if(responseObject.has("data")){
                                JSONObject fbObj = responseObject.getJSONObject("data");
                                CarDeviceInfo carDeviceInfo = new CarDeviceInfo();
                                // The version below is read from this same carDeviceInfo instance
                                // after the parse. Each key of the returned map becomes the first
                                // argument of a DeviceRecord and forms the set deviceId is checked
                                // against.
                                deviceInfoHashMap = new HashMap<> (carDeviceInfo.getFBInfoFromJSON(fbObj));

                                String version = carDeviceInfo.getFWVersion();
                                // Posted whenever data exists, even if the device map is empty.
                                fwVersionString.postValue(version);

                                if(!deviceInfoHashMap.isEmpty()){
                                    for(String name : deviceInfoHashMap.keySet()) {
                                        CarDeviceInfo perDeviceInfo = deviceInfoHashMap.get(name);

                                        // A null entry still yields a record, with empty strings,
                                        // null nested info, false for shared and sort 0.
                                        DeviceRecord user_device = new DeviceRecord(name,
                                                perDeviceInfo != null ? perDeviceInfo.getDeviceStatus() : "",
                                                perDeviceInfo != null ? perDeviceInfo.getRegistrationNumber() : "",
                                                perDeviceInfo != null ? perDeviceInfo.getCarStatus() : "",
                                                perDeviceInfo != null ? perDeviceInfo.getParkingName() : "",
                                                perDeviceInfo != null ? perDeviceInfo.getMasterCarInfo() : null,
                                                perDeviceInfo != null ? perDeviceInfo.getUserDeviceInfo() : null,
                                                perDeviceInfo != null ? perDeviceInfo.isShared() : false,
                                                perDeviceInfo != null ? perDeviceInfo.getSort() : 0);
                                        userDeviceList.add(user_device);
                                    }
                                }


                            }else{
                                // Success true without data counts as completion, not error: the
                                // current device becomes null while the car list keeps its last
                                // value.
                                userDeviceLiveData.postValue(null);
                                if(completeInterface != null){
                                    completeInterface.onComplete();
                                }
                                return ;
                            }
                        }else{
                            // Code 499 leaves the current device data untouched
                            if(responseObject.has("code")){
                                if(responseObject.getInt("code") != 499){
                                    userDeviceLiveData.postValue(null);
                                }
                            }
                            // Every reply with success false reports onError, whether or not a
                            // code was present.
                            if(completeInterface != null){
                                completeInterface.onError();
                            }
                            return ;

                        }


                        // A stored id missing from the reply is cleared so the match below cannot
                        // pick a device that no longer exists.
                        if(deviceId != null) {
                            if(!deviceInfoHashMap.containsKey(deviceId)){
                                deviceId = null;
                            }
                        }
                        Log.d("MainService", "onResponse: " + userDeviceList.toString());

                        if (userDeviceList.size() > 0) {
                            ArrayList<CarModelItem> carModelList = new ArrayList<>();
                            DeviceRecord mainRegisteredDevice = null;
                            for (DeviceRecord user_device : userDeviceList) {
                                addCarModel(carModelList, user_device);
                                // This post and the one after the sort loop happen in the same
                                // callback before the main thread handles either, so LiveData
                                // delivers only the later value; deviceSerial is likewise
                                // overwritten below.
                                if(deviceId != null){
                                    if(deviceId.equals(user_device.getId())){
                                        Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", user_device.getDeviceStatus() + "/" + user_device.getUserCarInfo().getRegistrationNumber());
                                        userDeviceLiveData.postValue(user_device);
                                        deviceSerial = user_device.getUserDeviceInfo().getDeviceSerial();
                                    }
                                }
                            }



                            // Picks the record with the smallest sort, and on a tie the earlier
                            // one stays: with sorts 3, 1, 1 in list order the first record with 1
                            // wins. List order follows HashMap key order, which is not fixed.
                            for (DeviceRecord user_device : userDeviceList){
                                Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", "all sort check :" + user_device.getUserCarInfo().getRegistrationNumber() + "//" + user_device.getSort());
                                if(mainRegisteredDevice != null){
                                    Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", "main sort check :" + mainRegisteredDevice.getSort());
                                    Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", "device sort check :" + user_device.getSort());
                                    if(mainRegisteredDevice.getSort() > user_device.getSort()){
                                        mainRegisteredDevice = user_device;
                                    }
                                }else{
                                    mainRegisteredDevice = user_device;
                                }
                                Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", "mainDevice check :" + mainRegisteredDevice.getDeviceStatus() + "/" + mainRegisteredDevice.getUserCarInfo().getRegistrationNumber());
                            }

                            // deviceId always ends up as the main device's id here, replacing any
                            // id matched above.
                            deviceId = mainRegisteredDevice.getId();
                            userDeviceLiveData.postValue(mainRegisteredDevice);
                            deviceSerial = mainRegisteredDevice.getUserDeviceInfo().getDeviceSerial();


                            // The field and the LiveData share this one list instance.
                            lastUpdatedCarModelList = carModelList;
                            carModelListData.postValue(carModelList);

                        } else {
                            // No devices: the current device becomes null, while
                            // lastUpdatedCarModelList and carModelListData keep the previous list.
                            userDeviceLiveData.postValue(null);
                        }

                        if(completeInterface != null){
                            completeInterface.onComplete();
                        }
                    }else{


                        Log.d("MainService", "onResponse: " + userDeviceList.toString());
                        // Any other status code or a null body sends the status message
                        // to errorMessage and reports onError.
                        errorMessage.postValue(response.message());
                        if(completeInterface != null){
                            completeInterface.onError();
                        }


                    }
                } catch (NullPointerException | IOException | JSONException e) {
                    // isLoading is already false here; neither a callback nor errorMessage is sent
                    // for these exceptions.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same call as getCustomerInfoWithFBInfo under another name.
     */
    public void getCustomerInfoWithFBInfoWithComplete(String mbNum, final CompletionCallback completeInterface) {
        getCustomerInfoWithFBInfo(mbNum, completeInterface);
    }

    /**
     * Runs the lookup with no completion callback, so only the LiveData show the result; the
     * boolean does not change the request.
     */
    public void getCustomerInformationById(String mbNum, boolean isNeedFullUpdate) {
        getCustomerInfoWithFBInfo(mbNum, null);
    }






    /**
     * isDone is added as "true" only when set; otherwise the key is omitted. isLoading.postValue(false)
     * runs on both response and failure.
     */
    public void registerDevice(String deviceId, String serial, boolean isDone){
        isLoading.postValue(true);
        // With deviceId "d1", serial "S1" and isDone false the query is {userDeviceId=d1,
        // deviceSerial=S1}. The parameter shadows the field, which stays as it was.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );
        queryMap.put("deviceSerial",serial );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


        bringNTService.deviceRegister(queryMap).enqueue(new Callback<UnregisterResponse>() {
            @Override
            public void onResponse(Call<UnregisterResponse> call, Response<UnregisterResponse> response) {
                // registerResponseData only changes when the response is successful and has a
                // body; other responses leave it as it was.
                if(response.isSuccessful()){
                    if(response.body() != null){
                        registerResponseData.postValue(response.body());
                    }
                }
                isLoading.postValue(false);
            }

            @Override
            public void onFailure(Call<UnregisterResponse> call, Throwable t) {
                // Only network or parse failures arrive here; non-success HTTP replies go to
                // onResponse and post no error message.
                errorMessage.postValue(t.getMessage());
                isLoading.postValue(false);
            }
        });
    }
    /**
     * Same flow as registerDevice without the serial, reporting through unRegisterResponseData
     * instead.
     */
    public void unregisterDevice(String deviceId, boolean isDone){
        Log.d("MainService", "unregisterDevice" + ": " + isDone);
        isLoading.postValue(true);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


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
                errorMessage.postValue(t.getMessage());
                isLoading.postValue(false);
            }
        });

    }


    /**
     * After a lookup that found devices, this is the id of the lowest-sort device.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the stored list itself, so changes to it also reach the list observers of
     * carModelListData hold.
     */
    public ArrayList<CarModelItem> getLastUpdatedCarModelList() {
        return  lastUpdatedCarModelList;
    }
}
