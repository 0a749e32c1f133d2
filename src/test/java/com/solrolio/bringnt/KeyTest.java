/*
 * Robolectric tests of the digital key over BLE, against a StubServer and a KeyDevice reached
 * through Robolectric's Bluetooth shadows. setUp resets the broadcast and BLE singletons and turns
 * the adapter on. key puts a device in scan range and joins every GATT connection to the
 * KeyDevice, whose log, locked, secret and range fields the tests check. startMain logs in and
 * opens Main until the key card shows, and every started screen is marked as the task's top. The
 * tests cover registration, door commands and errors, release, auto door with its restart alarm,
 * widgets, offline opening and the background service.
 */
package com.solrolio.bringnt;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrolio.bringnt.Activity.AutoDoorActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.RegisterKeyActivity;
import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Service.BackgroundService;
import com.solrolio.bringnt.widget.Widget32;
import com.solrolio.bringnt.widget.Widget33;
import com.solrolio.bringnt.widget.Widget42;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import app.ble.BleManager;
import app.model.UserResponse;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import device.KeyDevice;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The digital key over BLE: the key device stand-in joined to Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class KeyTest {
    /**
     * SERIAL is the key the server lists on car 12가3456; registration uses another serial.
     */
    static final String SERIAL = "BK09B878A55D6E2B", SECRET = "3F7FED926F02C7FC";
    private StubServer server;
    private Application app;
    private BluetoothAdapter adapter;
    private UserResponse user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: no screen of an earlier test still listens, and the BLE singletons start with this
        // Application, as its onCreate starts them.
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        // Nulling LocalBroadcastManager's static instance drops receivers registered by Activities
        // of earlier tests.
        local.set(null, null);
        adapter = freshBle(app);
    }

    /** Bluetooth permitted and on, and the BLE singletons started anew with this Application, as its onCreate does. */
    static BluetoothAdapter freshBle(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Both singletons and the init flag are cleared before init, so BleManager is built again
        // against this Application.
        BleManager.instance = null;
        BleManager.initialized = false;
        DeviceManager.instance = null;
        DeviceManager.getInstance().init(app);
        BluetoothAdapter adapter = BleManager.getInstance().bluetoothAdapter;
        // Enabled after init, so the app sees Bluetooth on from its first command.
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Every screen opened through start is also made the task's top.
        return top(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Puts a key in reach: it advertises, and each GATT connection to it reaches the stand-in. */
    private KeyDevice key(String serial, String secret, boolean isBonded) {
        // The KeyDevice's address names the remote device. A null secret means a key that is not
        // yet registered.
        KeyDevice key = new KeyDevice(serial, secret);
        BluetoothDevice device = adapter.getRemoteDevice(key.address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(serial);
        // Lets the app's bond request succeed; the bond itself completes only in bond().
        shadow.setCreatedBond(true);
        if (isBonded) bond(device);
        // Runs on each connectGatt. The shadow gets the key's service and notify characteristic,
        // and key.serve wraps the app's callback so writes reach the key. RSSI reads -60, and the
        // connection is then reported.
        shadow.setGattConnectionInterceptor(gatt -> { // the connection reaches the key's GATT server
            ShadowBluetoothGatt server = shadowOf(gatt);
            server.addDiscoverableService(key.service);
            server.allowCharacteristicNotification(key.notify);
            server.setGattCallback(key.serve(server.getGattCallback()));
            server.setRssi(-60);
            server.notifyConnection(key.address);
        });
        // The scan result carries the key's advertising bytes and RSSI -60, so a scan finds it.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(key.scanRecord()), -60, 0L));
        return key;
    }

    /** The system's part of pairing: the device is bonded and the bond broadcast goes out. */
    private void bond(BluetoothDevice device) {
        // Bond state, bonded-device list and broadcast are all set, so every way the app may check
        // the bond agrees.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    /** The system's part: the activity is the top of the app's task (DeviceManager.getTopListener asks for it). */
    private <T extends Activity> T top(T activity) {
        // The app reads RecentTaskInfo.topActivity, and this task is the only one in the app's
        // list.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = activity.getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        return activity;
    }

    static String texts(View view) {
        // A TextView, buttons included, ends the walk with its text and a bar. Groups join their
        // children's texts in order, e.g. "Yes|No|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(texts(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    private MainActivity startMain() throws Exception {
        user = TestSupport.login(server, "01012345678");
        Intent intent = new Intent(app, MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", user.getData().getId()).putExtra("accessToken", user.getData().getAccessToken());
        MainActivity main = start(MainActivity.class, intent);
        // The key card becomes visible once Main has loaded the user's cars with their key.
        TestSupport.settle(() -> main.keyExistLayout.getVisibility() == View.VISIBLE);
        return main;
    }

    private static String dialogText() {
        // Returns an empty string before any dialog is shown, so contains() checks simply fail.
        return ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registerKeyScansPairsAndRegistersTheKeyOnTheServer() throws Exception {
        MainActivity main = startMain();
        // The second car, which has no key yet, is made the main car; its card offers to register one.
        main.doorLockItem.performClick();
        TestSupport.settle(() -> shadowOf(app).getLatestPopupWindow() != null);
        MainScreenTest.row(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerViewInCarList), "34나5678").performClick();
        TestSupport.settle(() -> main.keyNotExistsLayout.getVisibility() == View.VISIBLE);
        main.keyNotExistsLayout.performClick();
        RegisterKeyActivity screen = start(RegisterKeyActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        screen.findViewById(R.id.scanKeyButton).performClick();
        // The first scan, with no key in range, ends with the no_key_around text.
        TestSupport.settle(() -> text(screen, R.id.deviceDescription).equals(screen.getString(R.string.no_key_around)));

        KeyDevice key = key("BRINGA4C138000002", null, false);
        screen.scanKeyButton.performClick();
        TestSupport.settle(() -> screen.bringDevices.size() == 1);
        // Measure and layout give the RecyclerView its child views; without them getChildAt(0) is
        // null.
        screen.devicesRecyclerView.measure(0, 0);
        screen.devicesRecyclerView.layout(0, 0, 1080, 1920);
        screen.devicesRecyclerView.getChildAt(0).performClick();
        // Waits for the bond that the tap requests, then sends the system's bond broadcast.
        TestSupport.settle(() -> adapter.getRemoteDevice(key.address).getBondState() == BluetoothDevice.BOND_BONDED);
        bond(adapter.getRemoteDevice(key.address));
        TestSupport.settle(() -> dialogText().contains("BRINGA4C138000002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        TestSupport.settle(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The key saw exactly one command: the registration.
        assertEquals(Collections.singletonList("REGISTER"), key.log);
        assertTrue(server.log.toString(), server.log.contains("key BRINGA4C138000002 registered to 34나5678"));
    }

    @Test
    public void mainOpensAndClosesTheDoorAndShowsTheBattery() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        MainActivity main = startMain();
        main.batteryImageView.performClick();
        // 87 is the battery level the key reports; the battery tap makes the app read it.
        TestSupport.settle(() -> text(main, R.id.keyStatusTextView).contains("87"));

        main.findViewById(R.id.openButton).performClick();
        TestSupport.settle(() -> !key.locked && dialogText().contains(main.getString(R.string.message_11)));
        // Close stays disabled while the open command runs.
        TestSupport.settle(() -> main.findViewById(R.id.closeButton).isEnabled());
        main.findViewById(R.id.closeButton).performClick();
        TestSupport.settle(() -> key.locked && dialogText().contains(main.getString(R.string.message_10)));
        assertEquals(Arrays.asList("OPEN", "CLOSE"), key.log);
    }

    @Test
    public void doorErrorsShowBluetoothOffAndTimeout() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        MainActivity main = startMain();
        // With Bluetooth off, the open fails at once with the power-off text.
        shadowOf(adapter).setEnabled(false);
        main.findViewById(R.id.openButton).performClick();
        TestSupport.settle(() -> dialogText().contains(main.getString(R.string.module_error_power_off)));

        shadowOf(adapter).setEnabled(true);
        // A silent key connects but never answers, so the open times out and the door stays
        // locked.
        key.silent = true;
        // Waits for the button to be enabled again after the previous error.
        TestSupport.settle(() -> main.findViewById(R.id.openButton).isEnabled());
        main.findViewById(R.id.openButton).performClick();
        TestSupport.settle(() -> dialogText().contains(main.getString(R.string.module_error_cmd_timeout)));
        assertTrue(key.locked);
    }

    @Test
    public void releaseMakesTheKeyForgetItsSecretAndUnregistersIt() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        MainActivity main = startMain();
        main.keyMoreButton.performClick();
        main.findViewById(R.id.keyReleaseButton).performClick();
        // Confirming makes the key drop its secret and the server unregister it, and Main then
        // shows the no-key card.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        TestSupport.settle(() -> main.keyNotExistsLayout.getVisibility() == View.VISIBLE);
        assertNull(key.secret);
        assertEquals(Collections.singletonList("RELEASE"), key.log);
        assertTrue(server.log.toString(), server.log.contains("key BK09B878A55D6E2B released from 12가3456"));
    }

    @Test
    public void autoDoorTurnsOnAndSetsItsRanges() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        MainActivity main = startMain();
        main.batteryImageView.performClick();
        // The battery tap connects, and auto door is opened only once the link is up.
        TestSupport.settle(() -> BleManager.getInstance().isConnected());
        main.keyMoreButton.performClick();
        main.findViewById(R.id.autoDoorButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AutoDoorActivity.class.getName(), next.getComponent().getClassName());
        AutoDoorActivity screen = start(AutoDoorActivity.class, next);
        // Waits until no command is running, so the switch's command starts on a free link.
        TestSupport.settle(() -> BleManager.getInstance().getCurrentCommand() == null);
        screen.autoDoorSwitch.performClick();
        TestSupport.settle(() -> key.autoDoor && screen.autoDoorSwitch.isChecked());
        TestSupport.settle(() -> AutoDoorService.instance != null || shadowOf(app).peekNextStartedService() != null);
        // The service reads the signal: near the car the unlock range is set, farther the lock range.
        Robolectric.buildService(AutoDoorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // deviceRssi holds the signal as a positive number: -60 dBm reads 60.
        TestSupport.settle(() -> screen.deviceRssi == 60);
        screen.findViewById(R.id.openSettingButton).performClick();
        // The open setting stores the current 60 as the unlock range.
        TestSupport.settle(() -> key.unlockRange == 60);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(adapter.getRemoteDevice(key.address)).getBluetoothGatts().get(0));
        gatt.setRssi(-80);
        TestSupport.settle(() -> screen.deviceRssi == 80 && screen.findViewById(R.id.closeSettingButton).isEnabled());
        screen.findViewById(R.id.closeSettingButton).performClick();
        // The same holds for locking: -80 gives a lock range of 80.
        TestSupport.settle(() -> key.lockRange == 80);
        assertEquals("80", screen.closeValueTextView.getText().toString());
        // Walking up to the car opens it, walking away locks it.
        gatt.setRssi(-50);
        TestSupport.settle(() -> !key.locked);
        gatt.setRssi(-90);
        TestSupport.settle(() -> key.locked && key.log.contains("AUTO_CLOSE"));
        assertTrue(key.log.toString(), key.log.contains("AUTO_OPEN"));
        // The app ends with auto door on: its alarm starts the service again once the process is gone.
        app.onTerminate();
        // Cleared as a new process would have it, so only the alarm can start the service again.
        AutoDoorService.runningIntent = null;
        shadowOf(app).clearStartedServices();
        // Firing the scheduled alarm's PendingIntent plays the system's part once the process has
        // ended.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        TestSupport.settle(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(AutoDoorService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void widgetOpenAndCloseReachTheKey() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        startMain();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A Widget32 instance with its layout; its buttons send the widget's broadcasts.
        View widget = widgets.getViewFor(widgets.createWidget(Widget32.class, R.layout.widget32));
        widget.findViewById(R.id.button_open).performClick();
        // Waits until the key is open and no command is running before closing.
        TestSupport.settle(() -> !key.locked && BleManager.getInstance().getCurrentCommand() == null);
        widget.findViewById(R.id.button_close).performClick();
        TestSupport.settle(() -> key.locked);
        assertEquals(Arrays.asList("OPEN", "CLOSE"), key.log);
        // The other sizes come in after: Robolectric hands a widget's explicit broadcast to every provider.
        for (Object[] w : new Object[][]{{Widget32.class, R.layout.widget32}, {Widget33.class, R.layout.widget33}, {Widget42.class, R.layout.widget42}}) {
            View shown = widgets.getViewFor(widgets.createWidget((Class<? extends AppWidgetProvider>) w[0], (Integer) w[1]));
            // Every widget size shows the main car's plate.
            assertEquals("12가3456", ((TextView) shown.findViewById(R.id.widget_car_number)).getText().toString());
        }
        // A key that stops answering: the widget gives up and says so.
        key.silent = true;
        widget.findViewById(R.id.button_open).performClick();
        // A failed widget command is reported as a notification whose title starts with the
        // failure text.
        TestSupport.settle(() -> shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.get(Notification.EXTRA_TITLE)).startsWith("도어 제어에 실패했습니다")));
        assertTrue(key.locked);
    }

    @Test
    public void withoutNetworkTheDoorOpensWithTheOfflineCode() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        MainActivity main = startMain();
        // The offline token for SERIAL has to be stored while the network is still up; the offline
        // open then uses it.
        TestSupport.settle(() -> DevicePrefs.getOfflineToken(SERIAL) != null);
        ShadowConnectivityManager net = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Marks both mobile and Wi-Fi as disconnected.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        main.findViewById(R.id.openButton).performClick();
        TestSupport.settle(() -> !key.locked);
        assertEquals(Collections.singletonList("OPEN"), key.log);
        // No "command code" line in the server log shows the open did not ask the server.
        assertFalse(server.log.toString(), server.log.toString().contains("command code"));
    }

    @Test
    public void backgroundServiceLooksForTheConnectedKey() throws Exception {
        KeyDevice key = key(SERIAL, SECRET, true);
        // Lists the key as a connected GATT device, as the system would report it.
        shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(BluetoothProfile.GATT,
                BluetoothProfile.STATE_CONNECTED, adapter.getRemoteDevice(key.address));
        Robolectric.buildService(BackgroundService.class).create().bind();
        // Polls the log up to 100 times at 50 ms intervals, about 5 s, until the service logs the
        // key's serial.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("BackgroundService").stream().noneMatch(l -> l.msg.startsWith("device : " + SERIAL)); i++)
            Thread.sleep(50);
        // Exactly one device was found.
        assertTrue(ShadowLog.getLogsForTag("BackgroundService").stream().anyMatch(l -> l.msg.equals("discover devices : 1")));
    }
}
