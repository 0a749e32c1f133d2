/*
 * Polls every five seconds, after a one-second delay, for Bluetooth devices currently connected
 * over GATT and logs each device's name and UUIDs. onCreate builds the timer and the first search
 * task. Whichever of onBind or onStartCommand runs first schedules the task, and the scheduled
 * flag keeps the other from scheduling it again. onUnbind cancels the timer and leaves a fresh,
 * unscheduled timer and task for the next bind or start, while onDestroy only cancels.
 */
package com.solrolio.bringnt.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService extends Service {
    public static final int defaultFlags = 0;
    public LocalBinder binder   = new LocalBinder();

    public BluetoothAdapter bluetoothAdapter;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * True while the current timerTask sits on the current timer; Timer.schedule throws
     * IllegalStateException for a task that was already scheduled, so both entry points check this
     * first.
     */
    private boolean scheduled;

    @Override
    public IBinder onBind(Intent intent) {

        if(timer !=null && timerTask != null && !scheduled){
            // Fixed-delay scheduling: the first run comes after 1000 ms, and each later run comes
            // 5000 ms after the previous run actually started.
            timer.schedule(timerTask, 1000, 5000);
            scheduled = true;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // onBind and onStartCommand schedule this task once; an unbind replaces the timer and task.
        timer = new Timer();
        timerTask = newSearchTask();

    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This is the same guard as in onBind, so starting and binding in either order schedules
        // the task once.
        if(timer !=null && timerTask != null && !scheduled){
            timer.schedule(timerTask, 1000, 5000);
            scheduled = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void searchBondedDevices() {
        Log.d("BackgroundService", "searchBondedDevices");
        // 블루투스 활성화 여부 확인
        if (!bluetoothAdapter.isEnabled()) {
            Log.d("BackgroundService", "bluetoothAdapter is disabled");
            return;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Only devices with a live GATT connection are returned; bonded devices that are not
        // connected do not appear.
        List<BluetoothDevice> deviceList = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        Log.d("BackgroundService", "discover devices : " + deviceList.size());

        for (BluetoothDevice device : deviceList) {
            String deviceName = device.getName();
            Log.d("BackgroundService", "device : " + deviceName+" id : "+device.getUuids());
            // getName can return null, for example when the name cannot be read, so such devices
            // are skipped.
            if (deviceName == null) {
                continue;
            }
            if (!deviceName.startsWith("BR_")){

            }
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Cancelling drops every scheduled run; a cancelled Timer accepts no further scheduling, so
        // a fresh timer and task wait for the next bind or start.
        if(timer != null){
            timer.cancel();
            timer = new Timer();
            timerTask = newSearchTask();
            scheduled = false;
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A new TimerTask is needed after each cancel because neither a cancelled task nor a cancelled
     * Timer can be scheduled again.
     */
    private TimerTask newSearchTask() {
        return new TimerTask() {
            @Override
            public void run() {
                searchBondedDevices();
            }
        };
    }

    /**
     * Has no methods, so binding gives a client only the connection itself.
     */
    public class LocalBinder extends Binder {
    }

}
