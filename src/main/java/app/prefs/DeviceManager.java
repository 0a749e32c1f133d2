/*
 * Connects the app to the BLE layer. init registers this object with BleManager as its event and
 * state listener. Each request method builds a DeviceCommand, re-runs init if BleManager reports
 * it is not initialized, and enqueues the command. Results go either to a caller's Callback or to
 * the registered listener whose activity is on top, and every error message is first replaced
 * through getErrorMessage. Disconnects reach every listener and also refresh the home-screen
 * widgets. Anything that reads strings or system services needs init to have stored a context
 * first.
 */
package app.prefs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import app.devicelog.DeviceLogManager;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.SplashActivity;
import com.solrolio.bringnt.Manager.APIOperator;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.widget.Widget32;
import com.solrolio.bringnt.widget.Widget33;
import com.solrolio.bringnt.widget.Widget42;
import listeners.BleEventListener;
import listeners.BleStateListener;
import errors.ApiError;
import androidx.core.app.NotificationCompat;
import codes.CommandCodes;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager implements BleStateListener, BleEventListener {

    /**
     * Result sink for connect, pairDevice and releaseKey; onError receives the failing command and
     * an error whose message is already localized.
     */
    public interface Callback {
        void onSuccess();

        void onError(DeviceCommand command, ApiError err);
    }

    /**
     * Kept free of duplicates by registerListener. The copy-on-write list lets loops iterate a
     * snapshot, so a listener can add or remove itself during a callback without breaking the
     * loop.
     */
    public CopyOnWriteArrayList<DeviceEventListener> listeners;

    /**
     * Created lazily by getInstance; the public constructor bypasses it, so a separately built
     * manager keeps its own listeners and context.
     */
    public static DeviceManager instance = null;
    public APIOperator apiOperator;

    /**
     * Stored by init; getTopListener, getErrorMessage, getMessage and showNotification dereference
     * it and fail until init has run.
     */
    public Context context;

    /**
     * Both start false and are reset to false by notifyDisconnected.
     */
    public boolean connecting;
    public boolean busy;

    public DeviceManager() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.connecting = false;
        this.busy = false;
    }

    public static synchronized DeviceManager getInstance() {
        if (null == instance) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Clears both flags and then calls onPacketSent on every listener with BleManager's current
     * bleDevice. Widgets are refreshed only when status is 0 and DevicePrefs holds a context.
     */
    public void notifyDisconnected(int status, DeviceCommand command) {
        this.connecting = false;
        this.busy = false;
        for (DeviceEventListener listener : this.listeners) {
            listener.onPacketSent(BleManager.getInstance().bleDevice);
        }
        if (status == 0) {
            if (DevicePrefs.context != null) {
                // Each provider class gets its own broadcast carrying its placed widget ids under
                // appWidgetIds; a provider with no widgets placed gets an empty array.
                Class<?>[] clss = new Class<?>[]{Widget32.class, Widget33.class, Widget42.class};
                for (Class<?> cls : clss) {
                    Intent intent = new Intent(DevicePrefs.context, cls);
                    intent.setAction("com.solrolio.bringnt.dev.DISCONNECTED");
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(DevicePrefs.context.getApplicationContext());
                    intent.putExtra("appWidgetIds", appWidgetManager.getAppWidgetIds(new ComponentName(DevicePrefs.context.getApplicationContext(), cls)));
                    DevicePrefs.context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Uses an equality-based check, so each listener hears each event once.
     */
    public void registerListener(DeviceEventListener listener) {
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(DeviceEventListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Hands each packet from the BLE layer to every listener in registration order.
     */
    public void dispatchResponse(DeviceConnection response) {
        for (DeviceEventListener listener : this.listeners) {
            listener.onPacketReceived(response);
        }
    }

    /**
     * Returns the registered listener that is an Activity whose component matches the top activity
     * of the app's first task. It returns null if nothing is registered, the app has no tasks, or
     * no activity matches; non-Activity listeners are never chosen.
     */
    public DeviceEventListener getTopListener() {
        // Checked first so an empty registry returns before context is touched.
        if (this.listeners.size() == 0) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getAppTasks() == null || am.getAppTasks().size() == 0) {
            return null;
        }
        ActivityManager.AppTask task = am.getAppTasks().get(0);
        ActivityManager.RecentTaskInfo top = task.getTaskInfo();
        ComponentName cn = top.topActivity;

        // Matching uses component names only, so if two registered activities share the top
        // component, the one registered earlier wins.
        for (DeviceEventListener listener : this.listeners) {
            if (listener instanceof Activity) {
                Activity activity = (Activity) listener;
                if (activity.getComponentName().equals(cn)) {
                    return listener;
                }
            }
        }
        return null;
    }

    /**
     * Looks up CommandCodes.ordinal of the error code. Ordinals 0 through 16 each pick their own
     * string resource, and any other ordinal gets the generic error text.
     */
    public String getErrorMessage(ApiError error) {
        switch (CommandCodes.ordinal(error.code)) {
            case 0:
                return context.getString(R.string.module_error_init_fail);
            case 1:
                return context.getString(R.string.module_error_power_off);
            case 2:
                return context.getString(R.string.module_error_permission);
            case 3:
                return context.getString(R.string.module_error_no_service);
            case 4:
                return context.getString(R.string.module_error_no_character);
            case 5:
                return context.getString(R.string.module_error_fail_to_connect);
            case 6:
                return context.getString(R.string.module_error_fail_to_scan);
            case 7:
                return context.getString(R.string.module_error_not_connected);
            case 8:
                return context.getString(R.string.module_error_not_paired);
            case 9:
                return context.getString(R.string.module_error_read_serial);
            case 10:
                return context.getString(R.string.module_error_register_failure);
            case 11:
                return context.getString(R.string.module_error_random_number);
            case 12:
                return context.getString(R.string.module_error_cmd_timeout);
            case 13:
                return context.getString(R.string.module_error_cmd_failure);
            case 14:
                return context.getString(R.string.module_error_api_failure);
            case 15:
                return context.getString(R.string.module_error_api_register_failure);
            case 16:
                return context.getString(R.string.module_error_null_point);
            default:
                return context.getString(R.string.error);
        }
    }

    /**
     * Values 0 to 8 pick message_01 to message_09 in order. 16, 18, 32, 34 and 50 pick message_10,
     * message_12, message_11, message_13 and message_15, so 18 gives message_12 while 32 gives
     * message_11. Any other value, such as 9 or 17, yields the command-failure text.
     */
    public String getMessage(int value) {
        switch (value) {
            case 0:
                return context.getString(R.string.message_01);
            case 1:
                return context.getString(R.string.message_02);
            case 2:
                return context.getString(R.string.message_03);
            case 3:
                return context.getString(R.string.message_04);
            case 4:
                return context.getString(R.string.message_05);
            case 5:
                return context.getString(R.string.message_06);
            case 6:
                return context.getString(R.string.message_07);
            case 7:
                return context.getString(R.string.message_08);
            case 8:
                return context.getString(R.string.message_09);
            case 16:
                return context.getString(R.string.message_10);
            case 18:
                return context.getString(R.string.message_12);
            case 32:
                return context.getString(R.string.message_11);
            case 34:
                return context.getString(R.string.message_13);
            case 50:
                return context.getString(R.string.message_15);
            default:
                return context.getString(R.string.module_error_cmd_failure);
        }
    }

    public void init(Context context) {
        this.context = context;
        this.apiOperator = new APIOperator(context);
        // If BleManager.init throws, the error is only printed and the three assignments below are
        // skipped, leaving BleManager without this manager as listener. context and apiOperator
        // stay set.
        try {
            BleManager.getInstance().init(context);
            BleManager.getInstance().eventListener = this;
            BleManager.getInstance().stateListener = this;
            BleManager.getInstance().apiAccess = this.apiOperator;
        } catch (ApiError error) {
            error.printStackTrace();
        }
    }

    /**
     * Command type 5 with a 15 s timeout. Every onData call reports success, and every error
     * response reaches the callback with its message localized.
     */
    public void connect(BluetoothDevice device, Callback callback) {
        DeviceCommand command = new DeviceCommand(5) {
            @Override
            public void onData(byte[] data) {
                super.onData(data);
                callback.onSuccess();
            }

            @Override
            public void onResponse(ApiError err) {
                super.onResponse(err);
                err.message = getErrorMessage(err);
                callback.onError(this, err);
            }
        };
        // Targets a BluetoothDevice object, whereas the other request methods target a serial
        // String.
        command.target = device;
        command.timeout = 15000L;
        // Re-initializes when BleManager reports itself uninitialized; with no stored context, the
        // command is enqueued anyway without init.
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * Command type 6 with a 10 s timeout, addressed by serial.
     */
    public void pairDevice(String serial, Callback callback) {
        DeviceCommand command = new DeviceCommand(6) {
            @Override
            public void onData(byte[] data) {
                super.onData(data);
                callback.onSuccess();
                // Runs after onSuccess and only on the data path, logging event 24 with the
                // serial.
                DeviceLogManager.getInstance(DeviceManager.this.context).logEvent(24, serial);
            }

            @Override
            public void onResponse(ApiError err) {
                super.onResponse(err);
                err.message = getErrorMessage(err);
                callback.onError(this, err);
            }
        };
        command.target = serial;
        command.timeout = 10000L;
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * Releases (unregisters) the key on the device with the given serial: command type 2, 10 s timeout.
     * Success is reported on data, and errors always reach the callback.
     */
    public void releaseKey(String serial, Callback callback) {
        // No timeout is assigned here, so the command keeps whatever value DeviceCommand starts
        // with.
        DeviceCommand command = new DeviceCommand(2) {
            @Override
            public void onData(byte[] data) {
                super.onData(data);
                callback.onSuccess();
            }

            @Override
            public void onResponse(ApiError err) {
                super.onResponse(err);
                err.message = getErrorMessage(err);
                callback.onError(this, err);
            }
        };
        command.target = serial;
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * A DeviceRequest of type 7 aimed at the serial stored in DevicePrefs, so the reply goes to
     * the foreground listener, not to a caller.
     */
    public void requestDeviceInfo() {
        DeviceCommand command = new DeviceRequest(this, 7);
        command.target = DevicePrefs.getDeviceSerial();
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * Command type 3. Data always goes to the foreground listener, even when a listener is passed
     * in. Errors prefer the passed listener and fall back to the foreground one when it is null.
     */
    public void sendCommand(String serial, DeviceEventListener listener) {
        DeviceCommand command = new DeviceCommand(3) {
            @Override
            public void onData(byte[] data) {
                super.onData(data);
                DeviceEventListener topListener = getTopListener();
                if (topListener != null) {
                    topListener.onDeviceFound(this);
                }
            }

            @Override
            public void onResponse(ApiError err) {
                super.onResponse(err);
                err.message = getErrorMessage(err);
                // The captured parameter is effectively final, so a local copy is needed to apply
                // the fallback.
                DeviceEventListener target = listener;
                if (target == null) {
                    target = getTopListener();
                }
                if (target != null) {
                    target.onDeviceStatus(this, err);
                }
            }
        };
        command.target = serial;
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * Command type 8 to the serial stored in DevicePrefs; both data and errors go only to the
     * foreground listener and are dropped when none matches.
     */
    public void sendStatusQuery() {
        DeviceCommand command = new DeviceCommand(8) {
            @Override
            public void onData(byte[] data) {
                super.onData(data);
                DeviceEventListener topListener = getTopListener();
                if (topListener != null) {
                    topListener.onDeviceFound(this);
                }
            }

            @Override
            public void onResponse(ApiError err) {
                super.onResponse(err);
                err.message = getErrorMessage(err);
                DeviceEventListener topListener = getTopListener();
                if (topListener != null) {
                    topListener.onDeviceStatus(this, err);
                }
            }
        };
        command.target = DevicePrefs.getDeviceSerial();
        if (!BleManager.initialized && this.context != null) {
            init(this.context);
        }
        BleManager.getInstance().enqueueTask(command);
    }

    /**
     * Posts a notification titled with lock that opens SplashActivity when tapped. Without force
     * it is skipped while MainActivity.isResumed is true.
     */
    public final void showNotification(String lock, String message, boolean force) {
        if (!force) {
            if (MainActivity.isResumed) {
                return;
            }
        }
        String newVal = "";
        // Skips only when both are empty, so an empty title with a non-empty message still posts.
        if (lock.equals(newVal) && message.equals(newVal)) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notify_001");
        Intent intent = new Intent(context, SplashActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
        PendingIntent app = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        builder.setContentIntent(app);

        builder.setSmallIcon(R.mipmap.ic_launcher_new);
        builder.setContentTitle(lock);
        builder.setStyle(style);
        builder.setPriority(2);

        long when = System.currentTimeMillis();
        builder.setWhen(when);
        // A fixed id means each post replaces the previous notification instead of stacking.
        int notify_no = 3;

        // This code is for android versions 8 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Your_channel_id";
            // Re-creating an existing channel id does not duplicate it, so repeating this on every
            // call does no harm. setChannelId then overrides the channel passed to the builder's
            // constructor.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        notificationManager.notify(notify_no, builder.build());
    }
}
