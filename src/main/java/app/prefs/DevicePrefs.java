/*
 * Static accessors that read and write device, car, token and auto-door settings in one
 * SharedPreferences store, many keyed as the device serial plus a suffix. The static context,
 * prefs and editor are shared by every method and must be set before any call. Setters that change
 * what widgets show follow the write with updateWidgets, and the auto-door and shared-mode setters
 * also start or stop the auto-door service through the intent that service records.
 */
package app.prefs;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.ble.BleManager;
import app.ble.DeviceAddressUtils;

import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.widget.Widget32;
import com.solrolio.bringnt.widget.Widget33;
import com.solrolio.bringnt.widget.Widget42;

import java.util.Locale;

public class DevicePrefs {
    /**
     * updateWidgets and setAutoDoor skip their broadcast and service work when this is null.
     */
    public static Context context;
    /**
     * Every getter reads through this, so a call before it is set throws NullPointerException.
     */
    public static SharedPreferences prefs;
    /**
     * Every setter writes through this; apply() saves without waiting and reports no error.
     */
    public static SharedPreferences.Editor editor;

    /** ---------------------------
     *  SERIAL
     * --------------------------- */
    public static void setDeviceSerial(String serial) {
        editor.putString("deviceSerial", serial);
        editor.apply();
        updateWidgets();
    }

    public static String getDeviceSerial() {
        return prefs.getString("deviceSerial", "");
    }

    /** ---------------------------
     *  DEVICEID
     * --------------------------- */
    public static void setDeviceId(String deviceId) {
        editor.putString("deviceId", deviceId);
        editor.apply();
    }

    public static String getDeviceId() {
        return prefs.getString("deviceId", "");
    }

    /** ---------------------------
     *  DEVICESECRET
     * --------------------------- */
    public static String getDeviceSecret() {
        return prefs.getString("deviceSecret", "");
    }

    /** ---------------------------
     *  BATTERY PERCENTAGE
     * --------------------------- */
    public static void setBattery(String serial, int battery) {
        // The key is the serial plus a suffix, so serial "ABC" with 80 stores 80 under
        // "ABC_battery" and each device keeps its own value.
        editor.putInt(serial + "_battery", battery);
        editor.apply();
    }

    /** ---------------------------
     *  FW VERSION
     * --------------------------- */
    public static void setFirmwareVersion(String serial, String version) {
        editor.putString(serial + "_FWVersion", version);
        editor.apply();
    }

    public static String getFirmwareVersion(String serial) {
        return prefs.getString(serial + "_FWVersion", "");
    }

    /** ---------------------------
     *  SHARED
     * --------------------------- */
    public static void setSharedMode(boolean shared) {
        editor.putBoolean("isShared", shared);
        editor.apply();

        // Only a switch into shared mode while a run is recorded stops the service; the recorded
        // intent object itself is given the STOP action and sent, and runningIntent stays set.
        if (isShared() && AutoDoorService.runningIntent != null) {
            Intent service = AutoDoorService.runningIntent;
            service.setAction("STOP");

            // From Android O on, the service has to be started through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(service);
            else
                context.startService(service);
        }
    }

    public static boolean isShared() {
        return prefs.getBoolean("isShared", false);
    }

    /** ---------------------------
     *  CARNAME
     * --------------------------- */
    public static void setCarName(String serial, String carName) {
        editor.putString(serial + "_carName", carName);
        editor.apply();
        updateWidgets();
    }

    public static String getCarName(String serial) {
        return prefs.getString(serial + "_carName", "");
    }

    /** ---------------------------
     *  CARNUMBER
     * --------------------------- */
    public static void setCarNumber(String serial, String carNumber) {
        editor.putString(serial + "_carNumber", carNumber);
        editor.apply();
        updateWidgets();
    }

    public static String getCarNumber(String serial) {
        return prefs.getString(serial + "_carNumber", "");
    }

    /** ---------------------------
     *  CARIMAGE
     * --------------------------- */
    public static void setCarImage(String serial, String carImage) {
        editor.putString(serial + "_carImage", carImage);
        editor.apply();
        updateWidgets();
    }

    public static String getCarImage(String serial) {
        return prefs.getString(serial + "_carImage", "");
    }

    /** ---------------------------
     *  lastUserId
     * --------------------------- */
    public static String getLastUserId() {
        // A missing id yields the text "NULL", not an empty string.
        return prefs.getString("lastUserId", "NULL");
    }

    public static void setAccessToken(String accessToken) {
        editor.putString("accessToken", accessToken);
        editor.apply();
    }

    public static String getAccessToken() {
        return prefs.getString("accessToken", "");
    }

    /** ***************************************************************************** */
    /** WidgetProvider Update */
    /** ***************************************************************************** */
    public static void updateWidgets() {
        if (context == null) return;
        Class<?>[] widgetClasses = new Class[]{ Widget32.class, Widget33.class, Widget42.class };

        for (Class<?> cls : widgetClasses) {
            Intent update = new Intent(context, cls);
            update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
            ComponentName widget = new ComponentName(context.getApplicationContext(), cls);

            // Each provider gets its own broadcast listing all of its placed widget ids, so every
            // instance redraws; the array is empty when none are placed.
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(widget));
            context.sendBroadcast(update);
        }
    }

    /** ***************************************************************************** */
    /** AutoLock / AutoUnlock / AutoDoor */
    /** ***************************************************************************** */
    public static void setAutoDoor(boolean enabled) {
        String serial = getDeviceSerial();

        // The value is saved under both the current serial's key and the global key;
        // isAutoDoorEnabled prefers the first and falls back to the second.
        editor.putBoolean(serial + "_autoDoor", enabled);
        editor.apply();
        editor.putBoolean("autoDoor", enabled);
        editor.apply();

        updateWidgets();
        // Preferences are saved even without a context; only the service start or stop is skipped.
        if (context == null) return;

        String serverAddr = DeviceAddressUtils.formatAddress(DevicePrefs.getDeviceSerial(), 0).toUpperCase(Locale.ROOT);
        BluetoothDevice device = BleManager.getInstance().findBondedDevice(serverAddr);
        // Without a bonded device at the serial's address the service is neither started nor
        // stopped.
        if (device == null) return;

        Intent service = new Intent(context, AutoDoorService.class);
        // The service starts only when the feature is enabled, the mode is not shared and the
        // device is connected; otherwise a recorded run is stopped, and if none is recorded
        // nothing is sent.
        if (enabled && !isShared() && BleManager.getInstance().isConnected(device)) {
            // Autodoor - Enabled
            AutoDoorService.runningIntent = service;
            // On Android O and later each branch starts a foreground service and returns; older
            // versions fall through to startService below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { context.startForegroundService(service); return; }
        } else if (AutoDoorService.runningIntent != null) {
            // Autodoor - Disabled
            service.setAction("STOP");
            AutoDoorService.runningIntent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { context.startForegroundService(service); return; }
        } else return;

        context.startService(service);
    }

    public static boolean isAutoDoorEnabled(String serial) {
        // Null, empty and the literal text "null" all count as no device and give false.
        if(serial == null || serial.equals("") || serial.equals("null"))
            return false;

        // For example, serial "ABC" with no "ABC_autoDoor" entry returns the global "autoDoor"
        // value, or false if that is also unset.
        if (prefs.contains(serial + "_autoDoor"))
            return prefs.getBoolean(serial + "_autoDoor", false);

        return prefs.getBoolean("autoDoor", false);
    }

    public static void setAutoUnlockValue(int value) {
        editor.putInt("autoUnlockValue", value);
        editor.apply();
    }

    public static int getAutoUnlockValue() {
        return prefs.getInt("autoUnlockValue", 0);
    }

    public static void setAutoLockValue(int value) {
        editor.putInt("autoLockValue", value);
        editor.apply();
    }

    public static int getAutoLockValue() {
        return prefs.getInt("autoLockValue", 0);
    }

    /** ***************************************************************************** */
    /** lastCarInfoList */
    /** ***************************************************************************** */
    public static String getLastCarInfoList(String userId) {
        // Unlike most getters here, a missing entry returns null rather than an empty string.
        return prefs.getString("LAST_CAR_INFO_LIST_" + userId, null);
    }

    /** ***************************************************************************** */
    /** offlineToken */
    /** ***************************************************************************** */
    public static String getOfflineToken(String userId) {
        return prefs.getString("OFFLINE_TOKEN_" + userId, null);
    }
}
