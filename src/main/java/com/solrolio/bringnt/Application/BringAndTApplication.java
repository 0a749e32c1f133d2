/*
 * Sets up process-wide state when the application starts. onCreate runs the native init, fills the
 * DevicePrefs statics, initialises DeviceManager, BleManager and Paper, binds BackgroundService,
 * and posts SecurityChecker's check runnable on the main thread after a delay. onTerminate reads
 * the autoDoor preference and either stops AutoDoorService or schedules a repeating AlarmReceiver
 * broadcast.
 */
package com.solrolio.bringnt.Application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.solrolio.bringnt.Security.SecurityChecker;
import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Service.BackgroundService;

import app.ble.BleManager;
import errors.ApiError;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.receiver.AlarmReceiver;

import io.paperdb.Paper;
import io.realm.y_2;

public class BringAndTApplication extends Application {

    static
    {
        // Loading in a static initializer binds the native init before onCreate calls it; if
        // native-lib cannot be found, loading the class throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BringAndTApplication", "BringAndTApplication onCreate");
        // Set first, so SecurityChecker has a context before any later step uses it.
        SecurityChecker.context = getApplicationContext();
        init(this);
        Context applicationContext = getApplicationContext();
        // Realm initialization
        synchronized (y_2.class) {
            y_2.K(applicationContext, "");
        }
        // DevicePrefs is filled before DeviceManager and BleManager initialise; its package-named
        // private file is the same one onTerminate reads.
        DevicePrefs.context = applicationContext;
        DevicePrefs.prefs = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
        DevicePrefs.editor = DevicePrefs.prefs.edit();
        DeviceManager.getInstance().init(getApplicationContext());

        // A BleManager ApiError is only printed, so startup continues without it.
        try {
            BleManager.getInstance().init(getApplicationContext());
        } catch (ApiError apiError) {
            apiError.printStackTrace();
        }
        Paper.init(this);
        // BackgroundService runs while the app is bound to it (a bind, unlike a start, is allowed
        // from the background and schedules its timer once).
        bindService(new Intent(this, BackgroundService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);

        // The handler is created once on the main looper and reused if it already exists.
        if (SecurityChecker.handler == null) {
            SecurityChecker.handler = new Handler(Looper.getMainLooper());
        }

        SecurityChecker.handler.removeCallbacks(null);
        // The first security check runs 5 * 1000 ms, i.e. 5 seconds, after startup.
        SecurityChecker.handler.postDelayed(SecurityChecker.checkRunnable, 5 * 1000);
    }

    public native void init(Application application);


    @Override
    public void onTerminate() {
        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Boolean autoDoor = pref.getBoolean("autoDoor", false);
        // autoDoor defaults to false when unset, which stops the service; when it is true,
        // AlarmReceiver is set to fire 1 second from now and then every 5 seconds, waking the
        // device, through an immutable PendingIntent with request code 0.
        if (autoDoor == false){
            Intent i = new Intent(this, AutoDoorService.class);
            stopService(i);
        }else
        {
            Intent i = new Intent(this, AlarmReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(
                    this, 0, i, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                            .elapsedRealtime() + 1000, 5000,
                    pending);
        }
        super.onTerminate();
    }
}
