package app.api;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import callback.CompletionCallback;

import com.solrolio.bringnt.Activity.MapUtils2;
import com.solrolio.bringnt.Activity.MapUtils3;

import fc.y_2;
import fc.z_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model2.CarDeviceInfo;
import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;

import org.json.JSONException;
import org.json.JSONObject;

import ua.a0_2;
import ua.c0_2;
import ua.g0_2;
import ua.i0_2;
import ua.v_2;
import ua.w_2;

import item.CarModelItem;

import z9.l_2;

/**
 * Same service setup as BringDeviceViewModel, plus parsing of the device list and app config
 * returned by getUserDeviceInfoFromFB.
 */
public class CustomerDeviceViewModel extends ViewModel {
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<ArrayList<CarModelItem>> carModelListData = new MutableLiveData<>();
    public MutableLiveData<DeviceRecord> userDeviceLiveData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> registerResponseData = new MutableLiveData<>();
    public MutableLiveData<UnregisterResponse> unRegisterResponseData = new MutableLiveData<>();
    public MutableLiveData<HashMap> appConfigLiveData = new MutableLiveData<>();
    private String userId;
    private String deviceId;
    private String deviceSerial;
    public MutableLiveData<String> fwVersionString = new MutableLiveData<>();
    private ArrayList<CarModelItem> lastUpdatedCarModelList = new ArrayList<>();
    private ArrayList<DeviceRecord> userDeviceList;
    private DeviceApiService bringNTService;



    /**
     * The token is captured once per service; a new token needs setBaseDataInViewModel to run
     * again.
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
            // Empty tags are replaced by l_2.p below instead of being copied.
            if (original.f.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                Map originalTags = original.f;
                tags = MapUtils2.copyToLinkedHashMap(originalTags, "$this$toMutableMap", originalTags);
            }
            v_2.a_2 headersBuilder = original.d.g();
            headersBuilder.a("x-access-token", accessToken);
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
     * Must run before any fetch, register or unregister call, or bringNTService is null when
     * dereferenced.
     */
    public void setBaseDataInViewModel(String userId, String accessToken, String deviceId){
        Log.d("MainService", "setBaseDataInViewModel>>\nuserId : " + userId + "\ndeviceId : " + deviceId);
        this.userId = userId;
        this.deviceId = deviceId;
        bringNTService = createBringNTService(accessToken);

    }

    /**
     * Appends an item only when id, registration number, status and a non-empty car name are all
     * present and a thumbnail or image exists; otherwise carModelList is left as it was. The
     * thumbnail wins over the image when both are set.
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
                                    if(user_device.getMasterCarInfo().getCarThumb() != null) {
                                        carModelItem.setCarThumb(user_device.getMasterCarInfo().getCarThumb());
                                    }else if(user_device.getMasterCarInfo().getCarImg() != null){
                                        carModelItem.setCarThumb(user_device.getMasterCarInfo().getCarImg());
                                    }else{
                                        // No picture at all: the half-filled item is dropped, not
                                        // added without one.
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
     * Copies field by field into the existing nested objects, so both records need non-null user
     * car, master car and user device info or this throws NullPointerException. Id and sort on
     * deviceRecord are not touched.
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
     * Results reach observers through the LiveData fields. A non-null completeInterface gets
     * onComplete or onError on the paths that return normally; a JSONException, IOException or
     * NullPointerException inside onResponse is only printed, and then neither callback runs.
     */
    public void getCustomerInfoWithFBInfo(String mbNum, final CompletionCallback completeInterface) {
        isLoading.k(true);

        bringNTService.getUserDeviceInfoFromFB(mbNum).o(new fc.d_2<i0_2>() {
            @Override
            public void onFailure(fc.b_2<i0_2> call, Throwable t) {
                Log.d("MainService", "onFailure: " + t.toString());
            }

            @Override
            public void onResponse(fc.b_2<i0_2> call, y_2<i0_2> response) {

                // Rebuilt on every response, so any response that is not parsed leaves
                // userDeviceList empty.
                userDeviceList = new ArrayList<>();
                try {

                    if (response.b() == 200 && response.a() != null) {
                        JSONObject responseObject = new JSONObject(response.a().l());

                        // Config is read whenever "success" exists, whatever its value; a body
                        // without "success" counts as an error even if it holds config.
                        if(responseObject.has("success")){
                            if(responseObject.has("config")){
                                JSONObject object = responseObject.getJSONObject("config");
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while( keys.hasNext() ){
                                    // A key whose getString fails is skipped; the remaining keys
                                    // still go into the map.
                                    try {
                                        String key = (String)keys.next();
                                        String value = object.getString(key);
                                        map.put(key, value);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                appConfigLiveData.k(map);
                            }else{
                                // Absent "config" gives null to appConfigLiveData, not an empty
                                // map.
                                appConfigLiveData.k(null);
                            }
                        }else{
                            if(completeInterface != null){
                                completeInterface.onError();
                            }
                            return ;
                        }
                        HashMap<String, CarDeviceInfo> deviceInfoHashMap;
                        // A "success" value that is not a boolean throws JSONException here, which
                        // ends in the outer catch.
                        if(responseObject.getBoolean("success")){

                            if(responseObject.has("data")){
                                JSONObject fbObj = responseObject.getJSONObject("data");
                                CarDeviceInfo carDeviceInfo = new CarDeviceInfo();
                                deviceInfoHashMap = new HashMap<> (carDeviceInfo.getFBInfoFromJSON(fbObj));

                                String version = carDeviceInfo.getFWVersion();
                                fwVersionString.k(version);

                                if(!deviceInfoHashMap.isEmpty()){
                                    // HashMap key order is unspecified, so userDeviceList, and the
                                    // car model list built from it, follow no fixed order.
                                    for(String name : deviceInfoHashMap.keySet()) {
                                        CarDeviceInfo perDeviceInfo = deviceInfoHashMap.get(name);

                                        // A null entry still becomes a record, with empty strings,
                                        // null car and device info, not shared, and sort 0.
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
                                // Success without "data" counts as complete, with null given to
                                // userDeviceLiveData.
                                userDeviceLiveData.k(null);
                                if(completeInterface != null){
                                    completeInterface.onComplete();
                                }
                                return ;
                            }
                        }else{
                            // Code 499 leaves the current device data untouched
                            if(responseObject.has("code")){
                                if(responseObject.getInt("code") != 499){
                                    userDeviceLiveData.k(null);
                                }
                            }
                            if(completeInterface != null){
                                completeInterface.onError();
                            }
                            return ;

                        }


                        // A stored deviceId that the response no longer lists is dropped, so no
                        // record matches it in the loop below.
                        if(deviceId != null) {
                            if(!deviceInfoHashMap.containsKey(deviceId)){
                                deviceId = null;
                            }
                        }
                        Log.d("MainService", "onResponse: " + userDeviceList.toString());

                        if (userDeviceList.size() > 0) {
                            ArrayList<CarModelItem> carModelList = new ArrayList<>();
                            DeviceRecord mainRegisteredDevice = null;
                            // Every record is offered to addCarModel, so the model list can be
                            // shorter than userDeviceList when some records lack fields.
                            for (DeviceRecord user_device : userDeviceList) {
                                addCarModel(carModelList, user_device);
                                if(deviceId != null){
                                    if(deviceId.equals(user_device.getId())){
                                        Log.i("OnlyKeyViewModel getCustomerInfoWithFBInfo", user_device.getDeviceStatus() + "/" + user_device.getUserCarInfo().getRegistrationNumber());
                                        userDeviceLiveData.k(user_device);
                                        deviceSerial = user_device.getUserDeviceInfo().getDeviceSerial();
                                    }
                                }
                            }



                            // Picks the record with the smallest sort; the strict > keeps the
                            // first one seen on ties. For sorts 3, 1, 1 the first 1 wins; a record
                            // built from a null entry has sort 0 and beats them all.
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

                            // Runs after the first loop, so with a non-empty list deviceId,
                            // userDeviceLiveData and deviceSerial always end on the smallest-sort
                            // record.
                            deviceId = mainRegisteredDevice.getId();
                            userDeviceLiveData.k(mainRegisteredDevice);
                            deviceSerial = mainRegisteredDevice.getUserDeviceInfo().getDeviceSerial();


                            // The same list instance is kept and given to carModelListData, so
                            // getLastUpdatedCarModelList returns that instance, not a copy.
                            lastUpdatedCarModelList = carModelList;
                            carModelListData.k(carModelList);

                        } else {
                            // An empty list leaves lastUpdatedCarModelList and carModelListData
                            // unchanged; only userDeviceLiveData gets null.
                            userDeviceLiveData.k(null);
                        }

                        if(completeInterface != null){
                            completeInterface.onComplete();
                        }
                    }else{


                        Log.d("MainService", "onResponse: " + userDeviceList.toString());
                        // Any other response.b() value or a null response.a() sends response.d()
                        // to errorMessage and reports onError.
                        errorMessage.k(response.d());
                        if(completeInterface != null){
                            completeInterface.onError();
                        }


                    }
                } catch (NullPointerException | IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same call as getCustomerInfoWithFBInfo, passing the caller's callback through.
     */
    public void getCustomerInfoWithFBInfoWithComplete(String mbNum, final CompletionCallback completeInterface) {
        getCustomerInfoWithFBInfo(mbNum, completeInterface);
    }

    /**
     * No callback is passed, so results arrive only through the LiveData fields.
     */
    public void getCustomerInformationById(String mbNum, boolean isNeedFullUpdate) {
        getCustomerInfoWithFBInfo(mbNum, null);
    }






    /**
     * isDone is added as "true" only when set; otherwise the key is omitted. isLoading.k(false)
     * runs on both response and failure.
     */
    public void registerDevice(String deviceId, String serial, boolean isDone){
        isLoading.k(true);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );
        queryMap.put("deviceSerial",serial );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


        bringNTService.deviceRegister(queryMap).o(new fc.d_2<UnregisterResponse>() {
            @Override
            public void onResponse(fc.b_2<UnregisterResponse> call, y_2<UnregisterResponse> response) {
                // registerResponseData only changes when response.c() holds and response.b is
                // non-null; other responses leave it as it was.
                if(response.c()){
                    if(response.b != null){
                        registerResponseData.k(response.b);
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
    /**
     * Same query rules as registerDevice, without deviceSerial.
     */
    public void unregisterDevice(String deviceId, boolean isDone){
        Log.d("MainService", "unregisterDevice" + ": " + isDone);
        isLoading.k(true);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("userDeviceId",deviceId );

        if(isDone){
            queryMap.put("isDone",Boolean.toString(true) );
        }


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


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Starts as an empty list, never null, until a fetch that yields devices replaces it.
     */
    public ArrayList<CarModelItem> getLastUpdatedCarModelList() {
        return  lastUpdatedCarModelList;
    }
}
