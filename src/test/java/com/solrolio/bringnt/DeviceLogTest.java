/*
 * Robolectric tests of DeviceLogManager and push handling against a StubServer. One test logs an
 * event from Main, sees it both stored and posted, then lets the user guide tap upload the log.
 * Another fills the store past its limit and restarts the manager so old rows are pruned. The push
 * tests send the system's message broadcast, run the service it starts, and check the notification
 * manager.
 */
package com.solrolio.bringnt;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.ServiceStarter;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.NoticeManagement;
import com.solrolio.bringnt.Service.NotificationMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import androidx.appcompat.widget.SwitchCompat;
import app.devicelog.DeviceLogManager;
import app.devicelog.LogEntry;
import app.devicelog.LogItemSaveTransaction;
import app.model.UserResponse;
import io.realm.RealmQuery;
import io.realm.y_2;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device event log (stored, posted, uploaded, pruned) and push notices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLogTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean logged(String text) {
        // The server's threads add to log, so it is read under the same lock.
        synchronized (server.log) {
            return server.log.stream().anyMatch(line -> line.contains(text));
        }
    }

    /**
     * Counts the LogEntry rows stored under DeviceLogManager.realmConfig; the store is closed
     * before returning.
     */
    private static int storedEntries() {
        y_2 realm = y_2.F(DeviceLogManager.realmConfig);
        int n = new RealmQuery<LogEntry>(realm, LogEntry.class).a().size();
        realm.close();
        return n;
    }

    @Test
    public void doorEventIsPostedAndTheUserGuideTapUploadsTheStoredLog() throws Exception {
        UserResponse user = TestSupport.login(server, "01012345678");
        Intent start = new Intent(context, MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", user.getData().getId()).putExtra("accessToken", user.getData().getAccessToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        int before = storedEntries();
        // Event 13 is posted under the widget door-open request path that the server log shows,
        // and it is also stored.
        DeviceLogManager.getInstance(context).logEvent(13);
        TestSupport.settle(() -> logged("/ANDROID/2.6.1/ble_cmd_door_open_request_widget"));
        assertTrue(storedEntries() > before);

        main.findViewById(R.id.user_guide).performClick();
        // The guide tap uploads the stored entries; the server logs each upload as "log file of
        // ...".
        TestSupport.settle(() -> logged("log file of "));
    }

    @Test
    public void oldEntriesGoAndTheStoreKeepsAtMostAThousand() throws Exception {
        DeviceLogManager manager = DeviceLogManager.getInstance(context);
        y_2 realm = y_2.F(DeviceLogManager.realmConfig);
        LogEntry old = new LogEntry("u1", "old");
        // A timestamp far in the past, so the pruning at start-up removes this entry.
        old.setTimestamp("2000-01-01 00:00:00.000");
        realm.o(new LogItemSaveTransaction(manager, old));
        // 1006 entries are saved in all, yet only 1000 stay, since the store drops the surplus as
        // it saves.
        for (int i = 0; i < 1005; i++) realm.o(new LogItemSaveTransaction(manager, new LogEntry("u1", "e" + i)));
        realm.close();
        assertEquals(1000, storedEntries());

        // Clearing the singleton makes getInstance build a new manager, whose start-up removes old
        // entries.
        DeviceLogManager.instance = null;
        DeviceLogManager.getInstance(context);
        TestSupport.settle(() -> true);
        y_2 check = y_2.F(DeviceLogManager.realmConfig);
        List<LogEntry> left = new RealmQuery<LogEntry>(check, LogEntry.class).a();
        check.close();
        // No entry with the year-2000 timestamp is left.
        assertTrue(left.stream().noneMatch(e -> e.b().startsWith("2000")));
    }

    /**
     * A high-priority push as the system delivers it: a c2dm RECEIVE broadcast (foreground) to the app, then the service
     * that the receiver starts, until it has handled the message and stopped.
     */
    private void push() throws Exception {
        // Cleared so that the next started service found is the one this push starts.
        shadowOf((Application) context).clearStartedServices();
        // FLAG_RECEIVER_FOREGROUND marks the broadcast as high priority; title and body become the
        // notice's texts.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("title", "공지").putExtra("body", "점검 안내"));
        TestSupport.settle(() -> shadowOf((Application) context).peekNextStartedService() != null);
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(NotificationMessageService.class.getName(), started.getComponent().getClassName());
        NotificationMessageService service = Robolectric.buildService(NotificationMessageService.class, started).create().startCommand(0, 1).get();
        // Waits until the service stops itself, meaning it has finished with the message.
        TestSupport.settle(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pushShowsANoticeOnlyWhileNoticesAreOn() throws Exception {
        TestSupport.login(server, "01012345678");
        // WAKE_LOCK granted as a phone grants it at install; the library's fresh starter reads it again.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WAKE_LOCK);
        ServiceStarter.setForTesting(null);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        push();
        // Notification id 1 carries the push's title.
        assertEquals("공지", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle().toString());

        // Cleared so that the count below sees only the second push.
        notifications.cancelAll();
        NoticeManagement settings = Robolectric.buildActivity(NoticeManagement.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.notice_switch)).setChecked(false);
        push();
        assertEquals(0, shadowOf(notifications).size());
    }
}
