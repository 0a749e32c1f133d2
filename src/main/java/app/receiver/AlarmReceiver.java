/*
 * Handles the repeating alarm. It starts AutoDoorService only if it is not already marked running,
 * the settings are loaded, auto door is on for the stored serial, and the key is not shared.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solrolio.bringnt.Service.AutoDoorService;

import app.prefs.DevicePrefs;

/**
 * The repeating alarm the Application sets when auto door is on: starts AutoDoorService again when
 * it is not running and auto door is still on for an own (not shared) key.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BringAlarmReceiver", "alarm");
        // A non-null runningIntent means the service was already started. Null prefs means
        // settings are not loaded, and nothing else is checked.
        if (AutoDoorService.runningIntent != null || DevicePrefs.prefs == null) return;
        if (!DevicePrefs.isAutoDoorEnabled(DevicePrefs.getDeviceSerial()) || DevicePrefs.isShared()) return;
        Intent service = new Intent(context, AutoDoorService.class);
        // Set before starting, so an alarm that arrives before the service runs does not start it
        // a second time.
        AutoDoorService.runningIntent = service;
        // From Android O on, a background start must be a foreground-service start, and the
        // service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(service);
        else context.startService(service);
    }
}
