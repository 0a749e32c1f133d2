/*
 * One callback class serves several roles for MainActivity: a service menu click handler, a
 * listener for the location enabled result, and a LiveData observer whose branch is picked by the
 * type given at construction. The observer branches update MainActivity fields and layouts from
 * server data, and onItemClick later reads some of those fields. pendingText comes from the device
 * record and gates service pages. bannerMap comes from the config map and decides how shopping
 * opens. The device record branch also saves car details into DevicePrefs and registers a token
 * through a separately built Retrofit client.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.api.ApiClients;
import app.api.DeviceApiService;
import app.api.MainApiService;
import app.ble.BleManager;
import app.ble.DeviceAddressUtils;
import app.ble.DeviceConnection;
import app.devicelog.TokenInterceptor;
import app.listener.ItemClickListener;
import app.model.ServiceMenuItem;
import app.model2.DeviceRecord;
import app.model2.UnregisterResponse;
import app.order.MainRepository;
import app.prefs.DevicePrefs;
import app.utils.LocationHelper;
import app.utils.SessionPrefs;

public final class MainActivityCallback implements ItemClickListener, LocationHelper.LocationEnabledListener, Observer {
    /**
     * Selects the onChanged branch: 2 is a message string, 3 the car model list, 4 a device
     * record, 5 an unregister response, and any other value a config map.
     */
    public final int type;
    public final MainActivity mainActivity;
    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.type = i;
        // Every type value stores the same activity reference. The switch does not change the
        // construction.
        switch (type){
            case 0:case 1:default:
                this.mainActivity = mainActivity;
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        final MainActivity mainActivity = this.mainActivity;
        boolean resumed = MainActivity.isResumed;
        ServiceMenuItem menuItem = (ServiceMenuItem) o;
        // The chosen service type is written to the static Utils.serviceTypeEnum before any branch
        // runs.
        Utils.serviceTypeEnum = menuItem.getServiceTypeEnum();
        if (o instanceof ServiceMenuItem) {
            // For shopping, a config map that has already arrived (kept by the default onChanged
            // branch) is opened directly. Otherwise a web token is requested and ShopMoveCallback
            // continues.
            if (menuItem.getServiceTypeEnum().equals(MainRepository.ServiceType.shopping)) {
                HashMap<String, String> hashMap = mainActivity.bannerMap;
                if (hashMap != null) {
                    mainActivity.openBannerLink(mainActivity.accessToken, hashMap);
                } else {
                    MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
                    apiService.getWebToken(SessionPrefs.getAccessToken(mainActivity)).enqueue(new ShopMoveCallback(mainActivity));
                }
            } else {
                // Other services reset the shared request state: userInfo is set to null and
                // requestMap is cleared. The upper-cased type is also saved to Paper under
                // "ServiceTypeVal". For example, an enum named carWash becomes "CARWASH" in the
                // URL.
                Utils.ServiceType = menuItem.getServiceTypeEnum().toString().toUpperCase();
                MainRepository.userInfo = null;
                Utils.requestMap.clear();
                Paper.book().write("ServiceTypeVal", Utils.ServiceType);
                Log.i("ServiceTypeCheck", "https://webapp.example/serviceRouter?pageType=serviceRequest&serviceType=" + Utils.ServiceType);
                Log.i("MainActivity", "currentCarDeviceStatus : " + mainActivity.pendingText);
                // pendingText holds the device status set by the type 4 branch. Only "VALID" opens
                // the service page. Any other status, or one not yet loaded, shows the
                // register-a-digital-key popup.
                if (mainActivity.pendingText.equals("VALID")) {
                    mainActivity.loadPanelUrl("https://webapp.example/serviceRouter?pageType=serviceRequest&serviceType=" + Utils.ServiceType + "&accessToken=" + mainActivity.accessToken);
                } else {
                    mainActivity.getWindow().getDecorView().getRootView();
                    mainActivity.showResultPopup(mainActivity.getApplicationContext(), mainActivity.getString(R.string.please_register_digital_key), mainActivity.getString(R.string.service_need_digital), true);
                }
            }
        }
    }

    /**
     * z reports whether location was turned on. If it was, fine location permission is requested
     * with code 3055, but only when checkSelfPermission returns something other than 0 (granted).
     * If it was not, an error toast is shown.
     */
    @Override
    public void onResult(boolean z) {
        final MainActivity mainActivity = this.mainActivity;
        boolean resumed = MainActivity.isResumed;
        if (z) {
            if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 3055);
            }
        } else {
            Toast.makeText(mainActivity, "GPS ON ERROR", 0).show();
        }
    }

    @Override
    public void onChanged(Object obj) {
        switch (type) {
            // The type 2 branch posts ACTION_3 to the UI thread and logs the message. The message
            // itself is not otherwise used.
            case 2: {
                MainActivity mainActivity = this.mainActivity;
                String message = (String) obj;
                boolean resumed = MainActivity.isResumed;
                mainActivity.runOnUiThread(ActionRunnable.ACTION_3);
                Log.d("MainService", "observeLiveData: " + message);
                return;
            }
            case 3: {
                MainActivity mainActivity = this.mainActivity;
                ArrayList arrayList = (ArrayList) obj;
                // The list is cleared and refilled in place, so holders of lastCarModels see the
                // new contents.
                mainActivity.lastCarModels.clear();
                mainActivity.lastCarModels.addAll(arrayList);
                return;
            }
            case 4: {
                final MainActivity mainActivity = this.mainActivity;
                DeviceRecord deviceRecord = (DeviceRecord) obj;
                boolean resumed = MainActivity.isResumed;
                // A null record means there is no device. The cached LAST_USER_DEVICE and the view
                // model's deviceId are cleared, the empty-car layout is shown, and every key,
                // service and firmware view is hidden.
                if (deviceRecord == null) {
                    DevicePrefs.editor.putString("LAST_USER_DEVICE", null);
                    DevicePrefs.editor.apply();
                    mainActivity.viewModel.setDeviceId(null);
                    mainActivity.emptyCarLayout.setVisibility(View.VISIBLE);
                    mainActivity.carInfoLayout.setVisibility(View.GONE);
                    mainActivity.keyExistLayout.setVisibility(View.GONE);
                    mainActivity.keyNotExistsLayout.setVisibility(View.GONE);
                    mainActivity.serviceViewList.setVisibility(View.GONE);
                    mainActivity.firmwareUpdateLayout.setVisibility(View.GONE);
                    return;
                }
                // The full record is cached as Gson JSON under LAST_USER_DEVICE before its fields
                // are spread into the activity.
                String json = new Gson().toJson(deviceRecord);
                DevicePrefs.editor.putString("LAST_USER_DEVICE", json);
                DevicePrefs.editor.apply();
                String id = deviceRecord.getId();
                mainActivity.deviceId = id;
                mainActivity.prefsEditor.putString("deviceId", id);
                mainActivity.prefsEditor.apply();
                boolean isShared = deviceRecord.isShared();
                mainActivity.isSharedKey = isShared;
                // This status is the value onItemClick later compares against "VALID".
                mainActivity.pendingText = deviceRecord.getDeviceStatus();
                String registrationNumber = deviceRecord.getUserCarInfo().getRegistrationNumber();
                String deviceStatus = deviceRecord.getDeviceStatus();
                String carName = deviceRecord.getMasterCarInfo().getCarName();
                String carImg = deviceRecord.getMasterCarInfo().getCarImg() == null ? deviceRecord.getMasterCarInfo().getCarImg() : deviceRecord.getMasterCarInfo().getCarImg();
                String deviceSerial = deviceRecord.getUserDeviceInfo().getDeviceSerial();
                mainActivity.deviceSerial = deviceSerial;
                mainActivity.keyName = registrationNumber;
                DevicePrefs.setDeviceSerial(deviceSerial);
                mainActivity.carInfoLayout.setVisibility(View.VISIBLE);
                mainActivity.emptyCarLayout.setVisibility(View.GONE);
                // The car image is center-cropped and given corners of radius 18 before it goes
                // into vehicleIcon.
                Glide.with(mainActivity.getApplicationContext()).asDrawable().load(carImg).transform(new CenterCrop(), new RoundedCorners(18)).into(mainActivity.vehicleIcon);
                mainActivity.brandNameText.setText(registrationNumber);
                mainActivity.vehicleModelText.setText(carName);
                TextView textView = mainActivity.findViewById(R.id.car_sharing_textview);
                TextView textView2 = mainActivity.findViewById(R.id.main_no_services_textview);
                // A shared key shows the sharing and no-services texts and hides the service list.
                // An owned key does the reverse.
                if (isShared) {
                    textView.setVisibility(View.VISIBLE);
                    textView2.setVisibility(View.VISIBLE);
                    mainActivity.serviceViewList.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    mainActivity.serviceViewList.setVisibility(View.VISIBLE);
                }
                mainActivity.keyMoreButton.setVisibility(View.VISIBLE);
                // NOT_REGISTER shows the no-key layout and hides the firmware area. VALID shows
                // the key layout and checks firmware only if a BLE device is connected. Any other
                // status leaves both key layouts as they were. Every non-NOT_REGISTER status loads
                // the banner with false.
                if (deviceStatus.equals("NOT_REGISTER")) {
                    mainActivity.keyExistLayout.setVisibility(View.GONE);
                    mainActivity.keyNotExistsLayout.setVisibility(View.VISIBLE);
                    mainActivity.loadBannerImage(true);
                    mainActivity.firmwareUpdateLayout.setVisibility(View.GONE);
                } else {
                    if (deviceStatus.equals("VALID")) {
                        mainActivity.keyExistLayout.setVisibility(View.VISIBLE);
                        mainActivity.keyNotExistsLayout.setVisibility(View.GONE);
                        if (BleManager.getInstance().isConnected()) {
                            DeviceConnection bleDevice = BleManager.getInstance().bleDevice;
                            if (bleDevice != null) {
                                mainActivity.updateFirmwareVisibility(bleDevice);
                            }
                        }
                    }
                    mainActivity.loadBannerImage(false);
                }
                mainActivity.runOnUiThread(IndexedDispatchRunnable.task3);
                // Car name, number and image are saved under the device serial, together with the
                // device id, shared mode, access token and secret. The auto door flag is restored
                // from that serial's own saved setting.
                if (BleManager.getInstance() != null) {
                    DevicePrefs.setCarName(deviceSerial, carName);
                    DevicePrefs.setCarNumber(deviceSerial, registrationNumber);
                    DevicePrefs.setCarImage(deviceSerial, carImg);
                    DevicePrefs.setDeviceId(mainActivity.deviceId);
                    DevicePrefs.setSharedMode(mainActivity.isSharedKey);
                    DevicePrefs.setDeviceSerial(deviceSerial);
                    DevicePrefs.setAccessToken(mainActivity.accessToken);
                    DevicePrefs.setAutoDoor(DevicePrefs.isAutoDoorEnabled(deviceSerial));
                    DevicePrefs.editor.putString("deviceSecret", deviceRecord.getUserDeviceInfo().getDeviceSecret());
                    DevicePrefs.editor.apply();
                    // The address derived from the serial is compared, upper-cased, with the
                    // connected device's address. On a mismatch the current BLE connection is
                    // dropped, so a link left over from a different car is not reused.
                    String upperCase = DeviceAddressUtils.formatAddress(deviceSerial, 0).toUpperCase(Locale.ROOT);
                    // Drop a connection that belongs to a different device
                    if (BleManager.getInstance().isConnected() && BleManager.getInstance().bleDevice != null && !BleManager.getInstance().bleDevice.device.getAddress().toUpperCase(Locale.ROOT).equals(upperCase)) {
                        BleManager.getInstance().disconnectAndClear();
                    }
                    // A separate client carrying the token interceptor is built here rather than
                    // taken from ApiClients.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.addInterceptor(new TokenInterceptor(mainActivity.accessToken, 0));
                    // The base URL has "v1" swapped for "v2" before it passes through
                    // ApiClients.url. For example, ".../api/v1/" becomes ".../api/v2/".
                    String replace = ApiClients.url("https://devapi.example/api/v1/".replace("v1", "v2"));
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    retrofitBuilder.addConverterFactory(converterFactory);
                    retrofitBuilder.baseUrl(replace);
                    retrofitBuilder.client(clientBuilder.build());
                    DeviceApiService deviceApiService = retrofitBuilder.build().create(DeviceApiService.class);
                    // The Android ID from Settings.Secure is sent as the "uuid" field.
                    String androidId = Settings.Secure.getString(mainActivity.getApplicationContext().getContentResolver(), "android_id");
                    HashMap map = new HashMap<>();
                    map.put("deviceId", DevicePrefs.getDeviceId());
                    map.put("deviceSerial", deviceSerial);
                    map.put("deviceSecret", DevicePrefs.getDeviceSecret());
                    map.put("uuid", androidId);
                    // The timestamp is in seconds, and six zeros are appended to the string. For
                    // example, 1234 seconds is sent as "1234000000". The plain seconds value goes
                    // to OfflineTokenCallback.
                    long timestamp = Calendar.getInstance().getTimeInMillis() / 1000L;
                    map.put("timestamp", String.valueOf(timestamp) + "000000");
                    deviceApiService.registerToken(map).enqueue(new OfflineTokenCallback(mainActivity, timestamp, deviceSerial));
                    return;
                }
                return;
            }
            case 5: {
                final MainActivity mainActivity = this.mainActivity;
                // A failed unregister posts task 8. A success on the first attempt either asks for
                // the key release when BLE is connected, or clears the local settings and posts
                // task 6. A success on a retry clears the settings, disconnects BLE and posts task
                // 7.
                UnregisterResponse unregisterResponse = (UnregisterResponse) obj;
                boolean resumed = MainActivity.isResumed;
                Log.d("MainService", "observeLiveData: unRegisterResponseData / " + unregisterResponse.isSuccess());
                if (!unregisterResponse.isSuccess()) {
                    mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 8));
                    return;
                } else if (!mainActivity.isUnregisterRetry) {
                    if (BleManager.getInstance().isConnected()) {
                        mainActivity.showReleaseKeyDialog();
                        return;
                    }
                    mainActivity.clearAutoDoorSettings();
                    mainActivity.isUnregisterPending = false;
                    mainActivity.isUnregisterRetry = false;
                    DevicePrefs.setAutoDoor(false);
                    DevicePrefs.setDeviceId("");
                    mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 6));
                    return;
                } else {
                    mainActivity.clearAutoDoorSettings();
                    mainActivity.isUnregisterPending = false;
                    if (BleManager.getInstance() != null) {
                        BleManager.getInstance().disconnectAndClear();
                    }
                    mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 7));
                    return;
                }
            }
            default: {
                final MainActivity mainActivity = this.mainActivity;
                // A null config map is ignored. A non-null map is stored and triggers a banner
                // reload.
                final HashMap hashMap = (HashMap) obj;
                boolean resumed = MainActivity.isResumed;
                Log.i("appConfig" + " " + "MainActivity" + " before", "" + hashMap);
                if (hashMap != null) {
                    Log.i("appConfig" + " " + "MainActivity", hashMap.toString());
                    // The stored bannerMap is what the shopping branch of onItemClick later
                    // opens.
                    mainActivity.bannerMap = hashMap;
                    mainActivity.loadBannerImage(false);
                    return;
                }
                return;
            }
        }
    }
}
