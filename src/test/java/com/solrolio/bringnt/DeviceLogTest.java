package com.solrolio.bringnt;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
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

/** J22 device event log (stored, posted, uploaded, pruned) and J23 push notices. */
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
        synchronized (server.log) {
            return server.log.stream().anyMatch(line -> line.contains(text));
        }
    }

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
        DeviceLogManager.getInstance(context).logEvent(13);
        TestSupport.settle(() -> logged("/ANDROID/2.6.1/ble_cmd_door_open_request_widget"));
        assertTrue(storedEntries() > before);

        main.findViewById(R.id.user_guide).performClick();
        TestSupport.settle(() -> logged("log file of "));
    }

    @Test
    public void oldEntriesGoAndTheStoreKeepsAtMostAThousand() throws Exception {
        DeviceLogManager manager = DeviceLogManager.getInstance(context);
        y_2 realm = y_2.F(DeviceLogManager.realmConfig);
        LogEntry old = new LogEntry("u1", "old");
        old.setTimestamp("2000-01-01 00:00:00.000");
        realm.o(new LogItemSaveTransaction(manager, old));
        for (int i = 0; i < 1005; i++) realm.o(new LogItemSaveTransaction(manager, new LogEntry("u1", "e" + i)));
        realm.close();
        assertEquals(1000, storedEntries());

        DeviceLogManager.instance = null;
        DeviceLogManager.getInstance(context);
        TestSupport.settle(() -> true);
        y_2 check = y_2.F(DeviceLogManager.realmConfig);
        List<LogEntry> left = new RealmQuery<LogEntry>(check, LogEntry.class).a();
        check.close();
        assertTrue(left.stream().noneMatch(e -> e.b().startsWith("2000")));
    }

    @Test
    public void pushShowsANoticeOnlyWhileNoticesAreOn() throws Exception {
        TestSupport.login(server, "01012345678");
        RemoteMessage message = new RemoteMessage.Builder("app@fcm").addData("title", "공지").addData("body", "점검 안내").build();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);

        Robolectric.buildService(NotificationMessageService.class).create().get().onMessageReceived(message);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("공지", shadowOf(shown).getContentTitle().toString());

        notifications.cancelAll();
        NoticeManagement settings = Robolectric.buildActivity(NoticeManagement.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.notice_switch)).setChecked(false);
        Robolectric.buildService(NotificationMessageService.class).create().get().onMessageReceived(message);
        assertEquals(0, shadowOf(notifications).size());
    }
}
