/*
 * Two loops work together. poll runs on the main looper and either asks BleManager for a signal
 * reading or, when disconnected and idle, enqueues a DeviceCommand of type 3 for the saved device
 * serial. Readings come back as "currentDeviceRssi" local broadcasts to rssiReceiver, which feeds
 * onRssi. onRssi compares each reading with the saved unlock and lock values, enqueues at most one
 * command and records it in lastType.
 */
package com.solrolio.bringnt.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrolio.bringnt.Activity.SplashActivity;
import com.solrolio.bringnt.R;

import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.devicelog.DeviceLogManager;
import app.prefs.DevicePrefs;

/**
 * Foreground service of the auto door: keeps the key connected and reads its signal every 2 s.
 * Coming within the unlock range sends an auto open (type 9), going beyond the lock range an auto
 * close (type 10), once each until the other happens. The action "STOP" ends it.
 */
public class AutoDoorService extends Service {
    public static Intent runningIntent;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    public static AutoDoorService instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Type of the last auto command sent, 9 or 10; it starts at 0, so either command may fire
     * first.
     */
    public int lastType;

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            BleManager ble = BleManager.getInstance();
            if (ble.isConnected()) {
                ble.readRssi();
            } else if (ble.getCurrentCommand() == null) {
                DeviceCommand connect = new DeviceCommand(3);
                connect.target = DevicePrefs.getDeviceSerial();
                ble.enqueueTask(connect);
            }
            // The poll always reschedules itself; only removeCallbacks in onStartCommand or
            // onDestroy stops it.
            handler.postDelayed(this, 2000L);
        }
    };

    public final BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing drssi extra gives 0, which onRssi ignores because both branches need a
            // positive reading.
            onRssi(intent.getIntExtra("drssi", 0));
        }
    };

    public void onRssi(int rssi) {
        int unlock = DevicePrefs.getAutoUnlockValue();
        int lock = DevicePrefs.getAutoLockValue();
        int type = 0;
        // A threshold outside 1..254, such as 0 or 255, is disabled. Example with unlock 60, lock
        // 80 and lastType 0: a reading of 55 sends type 9, and later readings up to 79 send
        // nothing until a reading of 80 or more sends type 10.
        if (unlock > 0 && unlock < 255 && rssi > 0 && rssi <= unlock && lastType != 9) type = 9;
        else if (lock > 0 && lock < 255 && rssi >= lock && lastType != 10) type = 10;
        // Returning before lastType is set means a reading that arrives while a command is busy is
        // tried again on the next reading.
        if (type == 0 || BleManager.getInstance().getCurrentCommand() != null) return;
        lastType = type;
        // Event code 14 is logged for an open (type 9) and 17 for a close (type 10).
        DeviceLogManager.getInstance(this).logEvent(type == 9 ? 14 : 17);
        DeviceCommand command = new DeviceCommand(type);
        command.target = DevicePrefs.getDeviceSerial();
        BleManager.getInstance().enqueueTask(command);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here and unregistered in onDestroy, so readings are received for the
        // service's whole life.
        LocalBroadcastManager.getInstance(this).registerReceiver(rssiReceiver, new IntentFilter("currentDeviceRssi"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("auto_door", "자동 문열림", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // startForeground runs on every start, including a STOP start, before the action is
        // checked, and it reuses notification id 5 each time.
        startForeground(5, new NotificationCompat.Builder(this, "auto_door").setSmallIcon(R.mipmap.ic_launcher_new)
                .setContentTitle("자동 문열림 사용 중").setContentIntent(open).build());
        if (intent != null && "STOP".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Removing poll first keeps repeated start commands from running two polling loops at
        // once.
        handler.removeCallbacks(poll);
        handler.post(poll);
        // START_STICKY lets the system recreate the service after it is killed and pass a null
        // intent, which the check above treats as a normal start.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The handler uses the main looper, so without this the poll would keep running after the
        // service is destroyed.
        handler.removeCallbacks(poll);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rssiReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so onBind returns no binder.
        return null;
    }
}
