/*
 * Runs home-screen widgets that open or close a door over Bluetooth LE. handleAction reads the
 * button's broadcast action and checks that a key serial is selected, Bluetooth is on and the
 * device is reachable. It then enqueues command type 7 (open button) or 8 (close button) on the
 * shared BleManager queue, shows a progress bar and arms an 11-second timeout on the main-thread
 * Handler. onDeviceFound and onDeviceStatus cancel that timeout and broadcast SUCCESS or
 * UNAVAILABLE back to the same widget class, whose next handleAction hides the bar. onReceive has
 * to run first so that the BleManager and DeviceManager singletons get a context.
 */
package com.solrolio.bringnt.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.ble.DeviceAddressUtils;
import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;

import com.solrolio.bringnt.Activity.SplashActivity;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Service.AutoDoorService;

import app.devicelog.DeviceLogManager;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import errors.ApiError;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import app.prefs.DeviceEventListener;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.prefs.MessageListenerRequest;
import app.prefs.StatusListenerRequest;

/**
 * Subclasses inherit the singleton fields, the timeout task and the result callbacks below. The
 * three packet and byte callbacks are left empty, so only a found device or a status report
 * affects the widget.
 */
public class BaseWidgetProvider extends AppWidgetProvider implements DeviceEventListener {

    /**
     * Process-wide singleton; a null context on it marks it as not yet initialised, which
     * onReceive and the timeout both check.
     */
    public BleManager connection = BleManager.getInstance();
    public DeviceManager sessionHolder = DeviceManager.getInstance();
    // Reports a failure when no response to a door command arrives in time
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            // Uses BleManager's stored context because this runs after onReceive has returned. The
            // broadcast targets the runtime subclass, so only widgets of that class receive
            // UNAVAILABLE.
            if (connection.context != null) {
                sendUnavailableBroadcast(connection.context.getApplicationContext(), BaseWidgetProvider.this.getClass());
            }
        }
    };
    /**
     * removeCallbacks only matches posts made through this Handler with this instance's resetTask,
     * so only the provider object that armed a timeout can cancel it.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Chains Glide transformations: each one receives the previous one's output, and the last
     * output is returned.
     */
    public static class MultiTransformation<T> implements Transformation<T> {
        public final Collection<? extends Transformation<T>> transformations;

        @SafeVarargs
        public MultiTransformation(Transformation<T>... transformations) {
            // An empty chain is rejected at construction, so transform always runs at least one
            // step.
            if (transformations.length == 0) {
                throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
            }
            this.transformations = Arrays.asList(transformations);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Each transformation feeds the digest in list order, so reordering the same
            // transformations yields a different disk cache key.
            for (Transformation<T> transformation : transformations) {
                transformation.updateDiskCacheKey(messageDigest);
            }
        }

        @Override
        public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
            Resource<T> previous = resource;
            for (Transformation<T> transformation : transformations) {
                Resource<T> next = transformation.transform(context, previous, outWidth, outHeight);
                // Recycles intermediate results only, never the caller's input and never a
                // resource that a step returned unchanged. For a chain A, B, C with outputs a, b,
                // c: a is recycled once b differs from it, and b once c differs from it.
                if (previous != null && !previous.equals(resource) && !previous.equals(next)) {
                    previous.recycle();
                }
                previous = next;
            }
            return previous;
        }
    }

    /**
     * Empty text posts nothing; null text throws a NullPointerException at the equals call.
     */
    public static void showNotification(Context context, String text) {
        if (text.equals("")) return;

        String channelId = "Widget Notification";
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId);

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.putExtra("auth", "bringnt");
        PendingIntent pendingIntent = null;
        // From Android 12 on, a PendingIntent must state its mutability explicitly, so
        // FLAG_MUTABLE is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.BigTextStyle builderStyle = new NotificationCompat.BigTextStyle();

        b.setContentIntent(pendingIntent);
        b.setSmallIcon(R.mipmap.ic_launcher_new);
        b.setContentTitle(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            b.setPriority(4);
        } else {
            b.setPriority(2);
        }
        b.setStyle(builderStyle);
            b.setWhen(System.currentTimeMillis());

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(context.NOTIFICATION_SERVICE);
        // Notifications need a channel from Android 8 on. Creating a channel whose id already
        // exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "위젯에서 주는 알림을 받는 채널입니다.", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            b.setChannelId(channelId);
        }
        Notification notification = b.build();
        // The fixed id 4 makes each new message replace the previous widget notification instead
        // of stacking.
        notificationManager.notify(4, notification);
    }


    /**
     * Receives the widget's broadcast and updates remoteViews in place. The caller is responsible
     * for pushing those views to the widgets. The listener becomes the callback target of the
     * enqueued open or close command.
     */
    public void handleAction(final Context context, Intent intent, RemoteViews remoteViews, final DeviceEventListener listener) {

        DeviceCommand task = BleManager.getInstance().getCurrentCommand();
        // Keep the progress bar only while a command with code 7 to 10 is pending
        if ((task != null && task.type != 7 && task.type != 8 && task.type != 9 && task.type != 10) || task == null) {
            remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
        }

        // Checks run in order: key selected, Bluetooth enabled, then device reachable. Each
        // failing check hides the progress bar and returns before anything is enqueued.
        if (intent.getAction().equals("com.solrolio.bringnt.dev.ACTION_BTN_OPEN")) {
            if (!hasSelectedKey()) {
                Toast.makeText(context, "디지털 키 선택이 필요합니다.", Toast.LENGTH_SHORT).show();
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                return;
            }
            if (!BleManager.getInstance().isBluetoothEnabled()) {
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                showNotification(context, "블루투스 상태를 확인 해주세요!");
                return;
            }

            if (BleManager.getInstance().isDeviceAvailable(DevicePrefs.getDeviceSerial())) {
                // While an open or close command (type 7 or 8) is still current, another tap does
                // nothing, which keeps commands from piling up and leaves the running timeout
                // untouched.
                if (connection.getCurrentCommand() != null && (connection.getCurrentCommand().type == 7 || connection.getCurrentCommand().type == 8)) {
                    return;
                }
                remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
                DeviceLogManager.getInstance(context).logEvent(13);
                // May start the auto-door service before the command is sent; see
                // toggleAutoDoorService for when it actually does.
                toggleAutoDoorService(connection.context);
                DeviceManager manager = DeviceManager.getInstance();
                DeviceCommand task2 = new MessageListenerRequest(manager, 7, listener);
                // The command is addressed to the currently selected key's serial, which is the
                // same value checked by isDeviceAvailable above.
                task2.target = DevicePrefs.getDeviceSerial();
                // If BleManager was never initialised, DeviceManager is initialised again with its
                // own context before the task is enqueued. A null manager context skips this step.
                if (!BleManager.initialized) {
                    Context managerContext = manager.context;
                    if (managerContext != null) {
                        manager.init(managerContext);
                    }
                }
                BleManager.getInstance().enqueueTask(task2);
                // Removing before posting keeps a single pending timeout, so the failure report
                // fires 11000 ms after the latest tap.
                uiHandler.removeCallbacks(resetTask);
                uiHandler.postDelayed(resetTask, 11000L);
            } else {
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                Toast.makeText(context, "연결 가능한 기기가 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else if (intent.getAction().equals("com.solrolio.bringnt.dev.ACTION_BTN_CLOSE")) {
            if (!hasSelectedKey()) {
                Toast.makeText(context, "디지털 키 선택이 필요합니다.", Toast.LENGTH_SHORT).show();
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                return;
            }
            if (!BleManager.getInstance().isBluetoothEnabled()) {
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
                showNotification(context, "블루투스 상태를 확인 해주세요!");
                return;
            }

            if (BleManager.getInstance().isDeviceAvailable(DevicePrefs.getDeviceSerial())) {
                if (connection.getCurrentCommand() != null && (connection.getCurrentCommand().type == 7 || connection.getCurrentCommand().type == 8)) {
                    return;
                }
                remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
                DeviceLogManager.getInstance(context).logEvent(16);
                toggleAutoDoorService(connection.context);
                DeviceManager manager = DeviceManager.getInstance();
                // Same flow as the open branch, but it builds a StatusListenerRequest with type 8
                // and logs event 16.
                DeviceCommand task2 = new StatusListenerRequest(manager, 8, listener);
                task2.target = DevicePrefs.getDeviceSerial();
                if (!BleManager.initialized) {
                    Context managerContext = manager.context;
                    if (managerContext != null) {
                        manager.init(managerContext);
                    }
                }
                BleManager.getInstance().enqueueTask(task2);
                uiHandler.removeCallbacks(resetTask);
                uiHandler.postDelayed(resetTask, 11000L);
            } else {
                remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
            }
        } else if (intent.getAction().equals("com.solrolio.bringnt.dev.CONNECTED")) {
        } else if (intent.getAction().equals("com.solrolio.bringnt.dev.DISCONNECTED") || intent.getAction().equals("com.solrolio.bringnt.dev.SUCCESS")) {
            // A disconnect or a successful result only ends the progress display; no notification
            // is shown.
            remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
        } else if (intent.getAction().equals("com.solrolio.bringnt.dev.UNAVAILABLE")) {
            // sendUnavailableBroadcast has already posted a notification with the same id 4, so
            // this message replaces it rather than adding a second one.
            showNotification(context, "도어 제어에 실패했습니다. 잠시 후 다시 시도해 주세요.");
            remoteViews.setViewVisibility(R.id.progress_bar, View.GONE);
        } else if (intent.getAction().equals("com.solrolio.bringnt.dev.ACTION_BTN_REFRESH")) {
            // Sends ACTION_APPWIDGET_UPDATE with the current ids to each of the three widget
            // classes. A class with no placed widgets still gets a broadcast, carrying an empty id
            // array.
            Class<?>[] widgetClasses = { Widget32.class, Widget33.class, Widget42.class };
            for (Class<?> widgetClass : widgetClasses) {
                Intent refreshIntent = new Intent(context, widgetClass);
                refreshIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                ComponentName componentName = new ComponentName(context.getApplicationContext(), widgetClass);
                int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(componentName);
                refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(refreshIntent);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialises both singletons from the first broadcast's context before super dispatches
        // to onUpdate and the other callbacks, which rely on that context.
        if (connection.context == null) {
            connection.init(context);
        }

        if (sessionHolder.context == null) {
            sessionHolder.init(context);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onPacketSent(DeviceConnection deviceConnection) {

    }

    @Override
    public void onPacketReceived(DeviceConnection deviceConnection) {

    }

    @Override
    public void onByteReceived(byte b) {

    }

    /**
     * Cancels the pending timeout and tells this widget class that the command succeeded by
     * broadcasting SUCCESS with all of its widget ids.
     */
    @Override
    public void onDeviceFound(DeviceCommand task) {
        uiHandler.removeCallbacks(resetTask);
        Context context = connection.context.getApplicationContext();
        Class<?> target = getClass();
        if (context != null) {
            Intent intent = new Intent(context, target);
            intent.setAction("com.solrolio.bringnt.dev.SUCCESS");
            ComponentName componentName = new ComponentName(context.getApplicationContext(), target);
            int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(componentName);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Any status callback counts as a failure whether or not error is set. The timeout is
     * cancelled first so that the failure is not reported twice.
     */
    @Override
    public void onDeviceStatus(DeviceCommand task, ApiError error) {
        uiHandler.removeCallbacks(resetTask);
        Context context = connection.context.getApplicationContext();
        Class<?> target = getClass();
        sendUnavailableBroadcast(context, target);
    }

    /**
     * Static so that both the timeout task and the status callback can use it. A null context
     * returns before any notification or broadcast is made.
     */
    public static void sendUnavailableBroadcast(Context context, Class<?> target) {
        if (context == null) return;
        showNotification(context, "도어 제어에 실패했습니다. 제품 근처에서 다시 시도해 주세요.");
        Intent intent = new Intent(context, target);
        intent.setAction("com.solrolio.bringnt.dev.UNAVAILABLE");
        ComponentName componentName = new ComponentName(context.getApplicationContext(), target);
        int[] ids = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(componentName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    public final void toggleAutoDoorService(Context context) {
        // Once a service start has been recorded, every later call returns here, so the service is
        // started at most once until runningIntent is cleared.
        if (AutoDoorService.runningIntent != null) {
            return;
        }

        if (DeviceManager.getInstance().context == null) {
            DeviceManager.getInstance().init(context.getApplicationContext());
        }
        // The address is upper-cased with Locale.ROOT so that the result does not depend on the
        // phone's language setting.
        String macAddress = DeviceAddressUtils.formatAddress(DevicePrefs.getDeviceSerial(), 0).toUpperCase(Locale.ROOT);
        boolean autoOpen = DevicePrefs.isAutoDoorEnabled(DevicePrefs.getDeviceSerial());

        // An empty address, as for an unset serial, ends the call before any Bluetooth lookup.
        if (macAddress.isEmpty()) return;

        BluetoothDevice device = BleManager.getInstance().findBondedDevice(macAddress);
        if (device == null) {
            return;
        }

        // Only an already bonded and connected device leads to a start or stop; in every other
        // case this method does nothing.
        if (BleManager.getInstance().isConnected(device)) {
            Log.d("BringAlarmReceiver", "Device is already connected");
            Intent serviceIntent = new Intent(context, AutoDoorService.class);
            // The service starts only when auto-open is enabled for the selected serial and
            // the key is not a shared one.
            if (autoOpen && !DevicePrefs.isShared()) {
                if (DeviceManager.getInstance().context == null) {
                    DeviceManager.getInstance().init(context.getApplicationContext());
                }
                // runningIntent is set before the service starts, so a tap that arrives while the
                // start is in progress already returns early at the top.
                AutoDoorService.runningIntent = serviceIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } else {
                if (AutoDoorService.runningIntent == null) return;
                if (DeviceManager.getInstance().context == null) {
                    DeviceManager.getInstance().init(context.getApplicationContext());
                }
                // Stopping is done by sending the same service intent with action STOP and
                // clearing runningIntent, which allows a later start.
                serviceIntent.setAction("STOP");
                AutoDoorService.runningIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }
    }

    /**
     * A serial that is null, empty or the literal text "null" counts as no key selected.
     */
    public boolean hasSelectedKey() {
        String selectedSerial = DevicePrefs.getDeviceSerial();
        return !(selectedSerial == null || selectedSerial.isEmpty() || selectedSerial.equals("null"));
    }

}
