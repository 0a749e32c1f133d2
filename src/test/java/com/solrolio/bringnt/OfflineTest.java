/*
 * Drives the app's offline mode under Robolectric against a local stub server and shadowed
 * Bluetooth and network services. Most tests first run online once, so MainActivity caches the car
 * and its offline token. offline() then destroys every started screen, stops the server, cuts the
 * network and relaunches the splash, which must route to OfflineMainActivity. start() records
 * every controller in started, so tearDown can destroy what is still alive, and sets the task list
 * so the newest screen is reported as the top activity. Tests that use the car call key() before
 * online(), so the scan result and GATT handler are in place when the screens look for it.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo.DetailedState;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solrolio.bringnt.Activity.LoginActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.NoticeManagement;
import com.solrolio.bringnt.Activity.OfflineMainActivity;
import com.solrolio.bringnt.Activity.RegisterKeyActivity;
import com.solrolio.bringnt.Activity.SecurityGuardActivity;
import com.solrolio.bringnt.Activity.SplashActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import app.utils.SessionPrefs;
import device.KeyDevice;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline main screen, reached from the start when the server can't be reached after one online run. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Tests that bring the network back assign a freshly started server here; tearDown stops
     * whichever instance is current.
     */
    private StubServer server;
    private Application app;
    /**
     * Prepared by KeyTest.freshBle; key() registers the remote device and its scan result on this
     * adapter.
     */
    private BluetoothAdapter adapter;
    /**
     * Every controller built by start(), in order; offline() destroys and clears them, and
     * tearDown destroys any still alive.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started first because both the login in online() and the splash talk to it.
        server = TestSupport.startServer();
        // Firebase keeps static state between tests in the same JVM, so it is cleared before the
        // init provider sets up the default app for this test's application.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrolio.bringnt.firebaseinitprovider");
        app = RuntimeEnvironment.getApplication();
        adapter = KeyTest.freshBle(app);
    }

    @After
    public void tearDown() {
        // Skips activities already destroyed, so each screen runs pause, stop, destroy at most
        // once.
        for (ActivityController<?> screen : started) if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume before it is registered.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        // The system's part: the screen is the top of the app's task (DeviceManager.getTopListener asks).
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        // Replacing the task list with this single task makes the latest started screen the only
        // one reported.
        info.topActivity = screen.get().getComponentName();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        return screen;
    }

    /** The key of the first car in reach, bonded, each GATT connection reaching the stand-in. */
    private KeyDevice key() {
        // The key is built from the serial and secret shared with KeyTest, and supplies the
        // address, GATT service, notify characteristic and scan record used below.
        KeyDevice key = new KeyDevice(KeyTest.SERIAL, KeyTest.SECRET);
        BluetoothDevice device = adapter.getRemoteDevice(key.address);
        shadowOf(device).setName(key.serial);
        // Marked as already bonded, with the serial as its name.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Runs on every GATT connection to this device: it exposes the key's service, allows
        // notifications, and reports the connection.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt g = shadowOf(gatt);
            g.addDiscoverableService(key.service);
            g.allowCharacteristicNotification(key.notify);
            // The app's callback is wrapped by key.serve before the connection is reported, so the
            // connection event and every later exchange pass through the KeyDevice, which records
            // the commands it gets in key.log.
            g.setGattCallback(key.serve(g.getGattCallback()));
            g.setRssi(-60);
            g.notifyConnection(key.address);
        });
        // Queued on the shadow LE scanner, so any scan the app starts finds this device at RSSI
        // -60 with the key's advertisement bytes.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(key.scanRecord()), -60, 0L));
        return key;
    }

    /** Online once: log in, Main caches the car and fetches the offline token; then the app ends. */
    private MainActivity online() throws Exception {
        // The login against the stub server stores the session; the user id comes from its
        // response and the access token is read back from SessionPrefs.
        Intent intent = new Intent(app, MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", TestSupport.login(server, "01012345678").getData().getId())
                .putExtra("accessToken", SessionPrefs.getAccessToken(app));
        MainActivity main = start(MainActivity.class, intent).get();
        // offline() relies on both of these being cached: the offline token for this serial and
        // the car shown on Main.
        TestSupport.settle(() -> DevicePrefs.getOfflineToken(KeyTest.SERIAL) != null && main.brandNameText.length() > 0);
        return main;
    }

    /** The phone has no network (nor server); the app starts again: the splash goes to the offline screen. */
    private OfflineMainActivity offline() throws Exception {
        // Every screen from the online run is destroyed, and the list is cleared so only the
        // offline screens remain tracked.
        for (ActivityController<?> screen : started) screen.pause().stop().destroy();
        started.clear();
        server.stop();
        // Both the server and the phone's network are gone before the relaunch, so the splash sees
        // neither.
        network(false);
        Intent next = splash();
        // The splash must choose the offline screen rather than Main or Login.
        assertEquals(OfflineMainActivity.class.getName(), next.getComponent().getClassName());
        OfflineMainActivity screen = start(OfflineMainActivity.class, next).get();
        // The offline screen counts as ready once its mode notice and the cached car's plate are
        // both shown.
        TestSupport.settle(() -> !text(screen, R.id.text_offline_refresh).isEmpty() && screen.brandNameText.length() > 0);
        return screen;
    }

    /** The app starts: the launcher Activity; returns the intent of the screen it goes to (not the guard). */
    private Intent splash() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // SplashActivity is the launcher; the queue of started intents was drained just before, so
        // only intents from this launch are read.
        start(SplashActivity.class, null);
        // A one-cell array, so the polling lambda can hand back the intent it found.
        Intent[] next = new Intent[1];
        TestSupport.settle(() -> {
            // Each poll drains every intent started so far, skips SecurityGuardActivity and keeps
            // the last other one; settle keeps polling until one has been found.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (!i.getComponent().getClassName().equals(SecurityGuardActivity.class.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** The system's part: the phone's network goes away or comes back (and the app's network callbacks hear it). */
    private void network(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Mobile and Wi-Fi are set alike, so a check by either type sees the same state; each is
        // marked available, but connected only when on.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true, on));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Without the INTERNET capability, the active network's capability set is empty and
        // reports no usable connection.
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Only a return fires onAvailable on each registered callback, which lets the offline
        // screen notice and move to Main; going offline fires nothing.
        if (on) for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
    }

    /** A token shaped like the server's (JWT) that no one signed, expiring in the given seconds. */
    private static String jwt(long seconds) {
        // exp is the current Unix time in seconds plus the argument: at 1,700,000,000 s, jwt(3600)
        // gives exp 1,700,003,600 (valid for an hour) and jwt(-60) gives 1,699,999,940 (expired a
        // minute ago).
        String claims = "{\"sub\":\"650000000000000000000001\",\"typ\":\"access\",\"exp\":" + (System.currentTimeMillis() / 1000 + seconds) + "}";
        // The payload is base64url without padding or line breaks, as JWT segments are written;
        // the signature segment is a literal, so the server refuses the token while its claims
        // stay readable.
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".forged";
    }

    /** The key menu's release, confirmed. */
    private static void release(Activity screen) {
        // Opens the key menu, taps release, then confirms in the dialog that release shows.
        screen.findViewById(R.id.keyMoreButton).performClick();
        screen.findViewById(R.id.keyReleaseButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
    }

    private RecyclerView carList() {
        // The car picker is the latest popup window; its RecyclerView holds one row per offered
        // car.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerViewInCarList);
    }

    private static String nextScreen(Activity screen) {
        // Throws a NullPointerException if the screen started nothing, which fails the test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Gives an empty string when no dialog has been shown, so contains() checks fail and
        // settle keeps polling.
        return ShadowDialog.getLatestDialog() == null ? "" : KeyTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void withoutTheServerTheStartShowsTheCachedCarOpensTheDoorAndGoesBackOnline() throws Exception {
        KeyDevice key = key();
        online();
        OfflineMainActivity screen = offline();
        // Plate and model come from the cache filled by the online run, since neither server nor
        // network is up.
        assertEquals("12가3456|쏘나타", screen.brandNameText.getText() + "|" + screen.vehicleModelText.getText());
        assertEquals(View.VISIBLE, screen.keyExistLayout.getVisibility());
        assertEquals("네트워크 연결 불가로 오프라인 모드가 실행됩니다.", text(screen, R.id.text_offline_refresh));

        screen.findViewById(R.id.openButton).performClick();
        // The door counts as open only once the key reports unlocked and the success message is in
        // the dialog; close is pressed only after its button is enabled.
        TestSupport.settle(() -> !key.locked && dialogText().contains(screen.getString(R.string.message_11)));
        TestSupport.settle(() -> screen.findViewById(R.id.closeButton).isEnabled());
        screen.findViewById(R.id.closeButton).performClick();
        TestSupport.settle(() -> key.locked);
        // The key got exactly OPEN then CLOSE, so the cached offline token was enough to drive it.
        assertEquals(Arrays.asList("OPEN", "CLOSE"), key.log);

        server = TestSupport.startServer();
        network(true);
        // With the server and network back, the offline screen finishes by itself, without a
        // refresh tap.
        TestSupport.settle(() -> screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main is opened for the user id stored in the session.
        assertEquals(SessionPrefs.getUserId(app), main.getStringExtra("userId"));
    }

    @Test
    public void switchCarOffersTheCarsWithAnOfflineKeyAndRefreshGoesOnline() throws Exception {
        key();
        MainActivity main = online(); // the user made the car without a key the main car
        main.doorLockItem.performClick();
        TestSupport.settle(() -> shadowOf(app).getLatestPopupWindow() != null);
        // Picks the second car, which has no key, as the main car before going offline.
        MainScreenTest.row(carList(), "34나5678").performClick();
        TestSupport.settle(() -> "34나5678".contentEquals(main.brandNameText.getText()));
        OfflineMainActivity screen = offline();
        assertEquals("34나5678", screen.brandNameText.getText().toString());
        // The keyless car shows the no-key layout; tapping it starts registration for that car's
        // device id and expects a result.
        screen.keyNotExistsLayout.performClick();
        ShadowActivity.IntentForResult register = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RegisterKeyActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals("660000000000000000000002", register.intent.getStringExtra("deviceId"));
        // Delivering RESULT_OK to the screen makes it show the completion message naming the
        // plate.
        shadowOf(screen).receiveResult(register.intent, Activity.RESULT_OK, null);
        assertTrue(dialogText().contains(screen.getString(R.string.reg_complete, "34나5678")));

        screen.doorLockImage.performClick();
        RecyclerView cars = carList();
        MainScreenTest.row(cars, "12가3456").performClick();
        // Only cars with an offline key are offered, so the picker holds just the first car.
        assertEquals(1, cars.getAdapter().getItemCount());
        TestSupport.settle(() -> "12가3456".contentEquals(screen.brandNameText.getText()));
        assertEquals(View.VISIBLE, screen.keyExistLayout.getVisibility());

        server = TestSupport.startServer();
        network(true);
        // The refresh area takes the screen back online at once when the server answers.
        screen.findViewById(R.id.refresh_container).performClick();
        TestSupport.settle(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void withoutAnOfflineTokenTheDoorStaysShutAndAnExpiredKeyIsNotOffered() throws Exception {
        KeyDevice key = key();
        online();
        OfflineMainActivity screen = offline();
        DevicePrefs.editor.remove("OFFLINE_TOKEN_" + KeyTest.SERIAL).commit(); // the token never came
        screen.findViewById(R.id.openButton).performClick();
        // Without a token the open is refused with the API failure message.
        TestSupport.settle(() -> dialogText().contains(screen.getString(R.string.module_error_api_failure)));
        assertTrue(key.locked);
        // The key was never contacted: still locked, with no command in its log.
        assertTrue(key.log.isEmpty());

        DevicePrefs.editor.putString("OFFLINE_TOKEN_" + KeyTest.SERIAL, jwt(-60)).commit(); // an expired key
        screen.doorLockImage.performClick();
        RecyclerView cars = carList();
        // A token whose exp has passed keeps its car out of the picker, leaving the list empty.
        assertEquals(0, cars.getAdapter().getItemCount());
    }

    @Test
    public void releaseOfflineMakesTheKeyForgetItsSecret() throws Exception {
        KeyDevice key = key();
        online();
        OfflineMainActivity screen = offline();
        release(screen);
        TestSupport.settle(() -> dialogText().contains(screen.getString(R.string.un_reg_complete)));
        // Releasing offline sends RELEASE, after which the key has dropped its secret.
        assertEquals(null, key.secret);
        assertEquals(Arrays.asList("RELEASE"), key.log);
        // The stored device id is emptied as well.
        assertEquals("", DevicePrefs.getDeviceId());
    }

    @Test
    public void aKeyOutOfReachIsUnregisteredOnTheServer() throws Exception {
        KeyDevice key = key();
        online();
        OfflineMainActivity screen = offline();
        // A silent key never answers, so the release ends in the no-key message.
        key.silent = true;
        release(screen);
        TestSupport.settle(() -> dialogText().contains(screen.getString(R.string.no_digital_key_release)));
        server = TestSupport.startServer(); // the server can be reached again
        // Confirming that message unregisters the key on the server instead of on the key itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        TestSupport.settle(() -> dialogText().contains(screen.getString(R.string.un_reg_complete)));
        // The stub server logs the release of this key serial from the car's plate.
        assertTrue(server.log.contains("key BK01A4C138000001 released from 12가3456"));
    }

    @Test
    public void refusedTokenOffersLogInAgain() throws Exception {
        // The network is up here; it is the unsigned token that fails.
        network(true);
        SessionPrefs.saveUserSession(app, "650000000000000000000001", jwt(3600), "01012345678");
        // The server refuses the token, but its exp is an hour away, so the splash still goes to
        // the offline screen.
        Intent next = splash(); // the server refuses the token; it hasn't expired: offline
        assertEquals(OfflineMainActivity.class.getName(), next.getComponent().getClassName());
        OfflineMainActivity screen = start(OfflineMainActivity.class, next).get();
        TestSupport.settle(() -> screen.loginButton.getVisibility() == View.VISIBLE);
        // This notice and the login button mark the token case, as opposed to the no-network case.
        assertEquals("로그인 토큰 만료로 오프라인 모드가 실행됩니다.", text(screen, R.id.text_offline_refresh));
        screen.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(screen));
    }

    @Test
    public void drawerOpensTheMenuPages() throws Exception {
        key();
        online();
        OfflineMainActivity screen = offline();
        screen.findViewById(R.id.drawer_icon).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)); // drawing runs the slide
        // Each poll draws the window so the drawer's slide advances, until the drawer reports open
        // on the right.
        TestSupport.settle(() -> {
            screen.getWindow().getDecorView().draw(canvas);
            return screen.drawerLayout.isDrawerOpen(Gravity.RIGHT);
        });
        screen.findViewById(R.id.lin_notification_management).performClick();
        // Notification management opens as its own screen.
        assertEquals(NoticeManagement.class.getName(), nextScreen(screen));
        screen.findViewById(R.id.more_ongoing_service).performClick();
        // The ongoing-service entry expands the sliding panel rather than starting a screen.
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, screen.sliding_layout.getPanelState());
        // The panel's web view loads the ongoing-service page with the session's access token
        // appended.
        assertTrue(shadowOf(screen.mWebView).getLastLoadedUrl().endsWith("pageType=serviceMoreCurrent&accessToken=" + SessionPrefs.getAccessToken(app)));
    }
}
