/*
 * Singleton front end for device event logging. logEvent builds a
 * "userId/ANDROID/appVersion/eventName_tag…" message and hands it to the main thread to be saved
 * locally. Unless the code is 56 or no access token is stored, it also posts the message to a
 * server through Retrofit. The Realm configuration built in the static block is shared and used to
 * compact the log database on every event. The first getInstance call creates the instance and
 * posts a cleanup with a five-day cutoff.
 */
package app.devicelog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrolio.bringnt.Activity.DispatchRunnable2;
import com.solrolio.bringnt.Activity.LogSaveRunnable;

import app.api.ApiClients;
import app.api.DeviceLogRequest;
import app.api.DeviceApiService;
import app.prefs.DevicePrefs;
import app.view.ParamsHelper;

import codes.CommandCodes;

import io.realm.g0_2;
import io.realm.internal.OsSharedRealm;
import io.realm.y_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceLogManager {
    /**
     * Built once when the class loads, so it is ready before any instance or event exists.
     */
    public static g0_2 realmConfig;
    public static DeviceLogManager instance;
    /**
     * These fields form the message prefix. They start from the last saved user id and a fixed
     * version string, and setUser replaces both.
     */
    public String userId;
    public String appVersion;
    public Context context;

    public interface LogListener {
    }

    static {
        g0_2.a_2 configBuilder = new g0_2.a_2(io.realm.a_2.w);

        configBuilder.b = "LOG";
        configBuilder.k = true;
        configBuilder.h = new ParamsHelper(10);
        configBuilder.j = true;
        // The builder fields are all set before the configuration is built and stored.
        realmConfig = configBuilder.a();
    }


    /**
     * Synchronized so concurrent first calls create only one instance and post only one cleanup.
     */
    public static synchronized DeviceLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceLogManager(context);
            // The cutoff is now minus five days, formatted like LogEntry timestamps so string
            // comparison against stored dates keeps time order.
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            calendar.setTime(date);
            int i = -5;
            // Calendar.add on DAY_OF_YEAR rolls back across month and year boundaries as needed.
            calendar.add(Calendar.DAY_OF_YEAR, i);
            String fiveDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(calendar.getTime());
            // The cutoff goes to a runnable on the main looper, so it runs after this call
            // returns.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(fiveDaysAgo));
        }
        // Every call replaces the context, even on an existing instance, so the most recent
        // caller's context is kept.
        instance.context = context;
        return instance;
    }

    /**
     * The version starts as a fixed string until setUser replaces it.
     */
    public DeviceLogManager(Context context) {
        userId = DevicePrefs.getLastUserId();
        appVersion = "2.6.1";
        this.context = context;
    }


    /**
     * Updates both in-memory values but persists only the user id under "lastUserId"; the version
     * is not saved.
     */
    public void setUser(String userId, String appVersion) {
        this.userId = userId;
        this.appVersion = appVersion;
        DevicePrefs.editor.putString("lastUserId", userId);
        DevicePrefs.editor.apply();
    }

    /**
     * Example: with user u1, version 2.6.1, a code whose ordinal is 0 and tags ("A", null, "B"),
     * the message is "u1/ANDROID/2.6.1/Login_Success_A_B", because null tags are skipped.
     */
    public void logEvent(int code, String... tags) {
        String msg = userId + "/" + "ANDROID" + "/" + appVersion + "/";
        String eventName;
        // The switch is on the ordinal returned by CommandCodes, not on code itself. Ordinals 19
        // and 20 share one name, and any ordinal outside 0 to 56 leaves the name null.
        switch (CommandCodes.ordinal(code)) {
            case 0:
                eventName = "Login_Success";
                break;
            case 1:
                eventName = "Scan_for_Registration";
                break;
            case 2:
                eventName = "Device_Regist_completed";
                break;
            case 3:
                eventName = "Device_Regist_Failed_While_BLE_Connection_BT_OFF";
                break;
            case 4:
                eventName = "Device_Regist_Failed_While_BLE_Connection_Permission";
                break;
            case 5:
                eventName = "Device_Regist_Failed_While_BLE_Connection_Scan";
                break;
            case 6:
                eventName = "Device_Regist_Failed_While_BLE_Connection_Service_not_found";
                break;
            case 7:
                eventName = "Device_Regist_Failed_While_BLE_Connection_Read_Serial";
                break;
            case 8:
                eventName = "Device_Regist_Failed_While_BLE_Connection_Read_RandomNum";
                break;
            case 9:
                eventName = "Device_Regist_Failed";
                break;
            case 10:
                eventName = "Device_Regist_Failed_While_Write_RegisterCode";
                break;
            case 11:
                eventName = "ble_cmd_door_open_request_main";
                break;
            case 12:
                eventName = "ble_cmd_door_open_request_widget";
                break;
            case 13:
                eventName = "ble_cmd_door_open_request_auto_";
                break;
            case 14:
                eventName = "ble_cmd_door_close_request_main";
                break;
            case 15:
                eventName = "ble_cmd_door_close_request_widget";
                break;
            case 16:
                eventName = "ble_cmd_door_close_request_auto";
                break;
            case 17:
                eventName = "ble_cmd_autodoor_ON_request";
                break;
            case 18:
                eventName = "ble_cmd_autodoor_OFF_request";
                break;
            case 19:
            case 20:
                eventName = "ble_cmd_autodoor_setting_request";
                break;
            case 21:
                eventName = "service_cmd_enter_request";
                break;
            case 22:
                eventName = "car_regist_success";
                break;
            case 23:
                eventName = "device_unregist_success";
                break;
            case 24:
                eventName = "car_unregist_success";
                break;
            case 25:
                eventName = "sharing_regist_success";
                break;
            case 26:
                eventName = "sharing_unregist_success";
                break;
            case 27:
                eventName = "shared_car_unregist_success";
                break;
            case 28:
                eventName = "Device_cmd_Failed_While_BLE_Connection_BT_OFF";
                break;
            case 29:
                eventName = "Device_cmd_Failed_While_BLE_Connection_Permission";
                break;
            case 30:
                eventName = "Device_cmd_Failed_While_BLE_Connection_Scan";
                break;
            case 31:
                eventName = "Device_cmd_Failed_While_BLE_Connection_Service_not_found";
                break;
            case 32:
                eventName = "Device_cmd_Failed_While_BLE_Connection_Read_Serial";
                break;
            case 33:
                eventName = "Device_cmd_Failed_While_BLE_Connection_Read_RandomNum";
                break;
            case 34:
                eventName = "Device_cmd_Failed";
                break;
            case 35:
                eventName = "Device_cmd_Failed_While_Write_CmdCode";
                break;
            case 36:
                eventName = "device_cmd_res_00_Success_CmdCode";
                break;
            case 37:
                eventName = "device_cmd_res_01_Invalid_Base_CmdCode";
                break;
            case 38:
                eventName = "device_cmd_res_02_CmdCode_Success_but_RF_not_detected";
                break;
            case 39:
                eventName = "device_cmd_res_03_Key_Fob_not_exist";
                break;
            case 40:
                eventName = "device_cmd_res_04_Invalid_Additional_CmdCode";
                break;
            case 41:
                eventName = "device_cmd_res_05_Invalid_Size_CmdCode";
                break;
            case 42:
                eventName = "device_cmd_res_06_Key_Fob_insert_success";
                break;
            case 43:
                eventName = "device_cmd_res_07_Key_Fob_exist_but_RF_not_detected_or_wrong_direction";
                break;
            case 44:
                eventName = "device_cmd_res_08_Key_Fob_not_exist";
                break;
            case 45:
                eventName = "device_cmd_res_10_Lock_Success";
                break;
            case 46:
                eventName = "device_cmd_res_20_UnLock_Success";
                break;
            case 47:
                eventName = "device_cmd_res_12_CmdCode_success_but_Motor_not_operated";
                break;
            case 48:
                eventName = "device_cmd_res_22_CmdCode_success_but_Temperature_High_Motor_not_operated";
                break;
            case 49:
                eventName = "device_cmd_res_32_CmdCode_success_but_Low_Battery_Motor_not_operated";
                break;
            case 50:
                eventName = "Debug_connected";
                break;
            case 51:
                eventName = "Debug_ACL_connected";
                break;
            case 52:
                eventName = "Debug_disconnected";
                break;
            case 53:
                eventName = "Debug_ACL_disconnected";
                break;
            case 54:
                eventName = "Debug_fail_to_connect";
                break;
            case 55:
                eventName = "Debug";
                break;
            case 56:
                eventName = "Security";
                break;
            default:
                eventName = null;
                break;
        }
        // A null eventName is appended as the text "null".
        msg = msg + eventName;
        for (String tag : tags) {
            if (tag != null) {
                msg = msg + "_" + tag;
            }
        }
        // Opens the log Realm with the shared configuration, compacts it and closes it before the
        // save is posted. Any exception here is printed and logging continues.
        try {
            Object realmStaticField = y_2.z;
            OsSharedRealm sharedRealm = OsSharedRealm.getInstance(realmConfig, OsSharedRealm.a_2.r);
            Boolean compacted = sharedRealm.compact();
            sharedRealm.close();
            compacted.booleanValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The save is posted to the main looper, so it runs later on the main thread rather than
        // inside this call.
        new Handler(Looper.getMainLooper()).post(new LogSaveRunnable(this, msg));
        // Code 56 is only stored locally and not posted to the server.
        boolean isLog = (code != 56);
        // The 56 test uses the raw code argument, not the switch ordinal, and an empty stored
        // token also skips the post.
        if (isLog && !DevicePrefs.getAccessToken().equals("")) {
            // A fresh OkHttp client and Retrofit instance are built for every event.
            // StoredTokenInterceptor reads the token when each request is sent.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            StoredTokenInterceptor tokenInterceptor = StoredTokenInterceptor.instance;
            clientBuilder.interceptors().add(tokenInterceptor);
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            GsonConverterFactory converterFactory = GsonConverterFactory.create();
            retrofitBuilder.addConverterFactory(converterFactory);
            retrofitBuilder.baseUrl(ApiClients.url("https://lambda.service.example/api/v1/"));
            retrofitBuilder.client(clientBuilder.build());
            DeviceApiService service = retrofitBuilder.build().create(DeviceApiService.class);

            String deviceId = DevicePrefs.getDeviceId();
            // The request is enqueued asynchronously, and its callback only logs the outcome.
            service.postKeyNewCommandLog(new DeviceLogRequest(deviceId, msg, null))
                    .enqueue(new PostCommandCallback(this));
        }
    }
}
