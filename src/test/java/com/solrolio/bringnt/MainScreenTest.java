package com.solrolio.bringnt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solrolio.bringnt.Activity.EventActivity;
import com.solrolio.bringnt.Activity.FcmTokenListener;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.NoticeManagement;
import com.solrolio.bringnt.Activity.ProfileActivity;
import com.solrolio.bringnt.Activity.TermWebViewActivity;
import com.solrolio.bringnt.Activity.VehicleManagementActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.UserResponse;
import app.utils.SessionPrefs;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static final String WEB = "https://web.acme.example/serviceRouter?";
    private StubServer server;
    private UserResponse user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The host's part: Android creates the manifest's FirebaseInitProvider at the start; Robolectric doesn't.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrolio.bringnt.firebaseinitprovider");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in (off the main thread: Tasks.await refuses it) as the login screen does. */
    static UserResponse login(StubServer server, String phone) throws Exception {
        UserResponse[] user = new UserResponse[1];
        Exception[] error = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                user[0] = TestSupport.login(server, phone);
            } catch (Exception e) {
                error[0] = e;
            }
        });
        t.start();
        t.join();
        if (error[0] != null) throw error[0];
        return user[0];
    }

    /** MainActivity started as the login screen starts it, settled until the main car's card shows. */
    private MainActivity startMain(String phone) throws Exception {
        user = login(server, phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("auth", "bringnt").putExtra("userId", user.getData().getId())
                .putExtra("accessToken", user.getData().getAccessToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.settle(() -> main.carModels.size() > 0 && main.brandNameText.getText().length() > 0
                && main.bannerMap != null);
        return main;
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row of a list whose texts contain the text. */
    static View row(RecyclerView list, String text) {
        layOut(list.getRootView());
        for (int n = 0; n < list.getChildCount(); n++)
            if (texts(list.getChildAt(n)).contains(text)) return list.getChildAt(n);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(texts(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void mainShowsTheMainCarAndTheCarPopupSwitchesIt() throws Exception {
        MainActivity main = startMain("01012345678");
        assertEquals("12가3456", main.brandNameText.getText().toString());
        assertEquals("쏘나타", main.vehicleModelText.getText().toString());
        assertEquals(View.VISIBLE, main.keyExistLayout.getVisibility());

        main.doorLockItem.performClick();
        TestSupport.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cars = popup.getContentView().findViewById(R.id.recyclerViewInCarList);
        row(cars, "12가3456");
        row(cars, "34나5678").performClick();
        TestSupport.settle(() -> "34나5678".equals(main.brandNameText.getText().toString()));
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, main.keyNotExistsLayout.getVisibility());
    }

    @Test
    public void serviceGridOpensTheRequestPageAndShoppingTheMallPage() throws Exception {
        MainActivity main = startMain("01012345678");
        String token = user.getData().getAccessToken();
        row(main.serviceViewList, "세차").performClick();
        assertEquals("https://webapp.example/serviceRouter?pageType=serviceRequest&serviceType=WASH&accessToken=" + token,
                loaded(main.mainWebView));

        row(main.serviceViewList, "쇼핑").performClick();
        Intent mall = next(main);
        assertEquals(TermWebViewActivity.class.getName(), mall.getComponent().getClassName());
        String url = mall.getStringExtra("URl");
        assertTrue(url, url.endsWith("?accessToken=" + token));
        TermWebViewActivity page = Robolectric.buildActivity(TermWebViewActivity.class, mall).setup().get();
        assertEquals(url, loaded(page.webView));
    }

    @Test
    public void ongoingAndRecentServicesOpenTheirPages() throws Exception {
        MainActivity main = startMain("01012345678");
        TestSupport.settle(() -> main.ongoingServiceView.getVisibility() == View.VISIBLE
                && main.recentServiceView.getVisibility() == View.VISIBLE);
        String token = user.getData().getAccessToken();
        row(main.ongoingServiceList, "34나5678").performClick();
        assertEquals(WEB + "serviceId=svc-0002&accessToken=" + token, loaded(main.mainWebView));
        row(main.recentServiceList, "12가3456").performClick();
        assertEquals(WEB + "serviceId=svc-0001&accessToken=" + token, loaded(main.mainWebView));
        main.findViewById(R.id.more_recent_service).performClick();
        assertEquals(WEB + "pageType=serviceMoreHistory&accessToken=" + token, loaded(main.mainWebView));
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrPage() throws Exception {
        MainActivity main = startMain("01012345678");
        String token = user.getData().getAccessToken();
        Object[][] screens = {{R.id.lin_car_management, VehicleManagementActivity.class},
                {R.id.vehicle_submit_btn, VehicleManagementActivity.class},
                {R.id.lin_notification_management, NoticeManagement.class}, {R.id.notice_explo, EventActivity.class},
                {R.id.layout_user_info, ProfileActivity.class}};
        for (Object[] s : screens) {
            main.findViewById((Integer) s[0]).performClick();
            assertEquals(((Class<?>) s[1]).getName(), next(main).getComponent().getClassName());
        }
        Object[][] terms = {{R.id.lin_term_service, "terms"}, {R.id.lin_priv_policy, "privacy"},
                {R.id.lin_loc_term_policy, "location"}};
        for (Object[] s : terms) {
            main.findViewById((Integer) s[0]).performClick();
            assertEquals("https://acme.example/" + s[1] + ".html", next(main).getStringExtra("URl"));
        }
        for (String page : new String[]{"favorite", "coupon", "payment"}) {
            main.findViewById(page.equals("favorite") ? R.id.lin_fav_management
                    : page.equals("coupon") ? R.id.lin_coupon_management : R.id.lin_payment_management).performClick();
            TestSupport.settle(() -> (WEB + "pageType=" + page + "&accessToken=" + token).equals(loaded(main.mainWebView)));
        }
        main.findViewById(R.id.user_guide).performClick();
        assertEquals("http://pf.kakao.com/_Example/chat", next(main).getDataString());
    }

    @Test
    public void thePushTokenGoesToTheCustomerRecord() throws Exception {
        MainActivity main = startMain("01012345678");
        new FcmTokenListener(main, main).onComplete(Tasks.forResult("fcm-token-1"));
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
        TestSupport.settle(() -> {
            try {
                return new JSONObject(api.loginWithToken(user.getData().getAccessToken(), new HashMap()).execute().body().string())
                        .getJSONObject("data").optString("firebaseToken").equals("fcm-token-1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aKeyErrorShowsTheErrorPopup() throws Exception {
        MainActivity main = startMain("01012345678");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main.getApplicationContext())
                .sendBroadcast(new Intent("error").putExtra("errorTitle", "연결 실패").putExtra("errorContent", "다시 시도해 주세요"));
        TestSupport.settle(() -> main.alertDialog != null && main.alertDialog.isShowing());
        assertTrue(texts(main.alertDialog.getWindow().getDecorView()).contains("연결 실패|다시 시도해 주세요"));
    }

    @Test
    public void noticeSwitchTurnsThePushNoticeOff() throws Exception {
        user = login(server, "01012345678");
        NoticeManagement screen = Robolectric.buildActivity(NoticeManagement.class,
                new Intent().putExtra("auth", "acmeapp")).setup().get();
        SwitchCompat notice = screen.findViewById(R.id.notice_switch);
        assertTrue(notice.isChecked());
        notice.performClick();
        assertFalse(SessionPrefs.isNoticeEnabled(screen));
        assertFalse(Robolectric.buildActivity(NoticeManagement.class).setup().get().noticeSwitch.isChecked());
    }

    @Test
    public void eventsShowBannersAndNoticesAndANoticeOpensItsPage() throws Exception {
        user = login(server, "01012345678");
        EventActivity events = Robolectric.buildActivity(EventActivity.class,
                new Intent().putExtra("auth", "acmeapp")).setup().get();
        TestSupport.settle(() -> events.notices.size() == 2 && events.noticeViewPager.getAdapter() != null
                && events.noticeViewPager.getAdapter().getCount() == 2);
        String title = events.notices.get(0).getTitle();
        row(events.eventView, title).performClick();
        Intent page = next(events);
        assertEquals(title, page.getStringExtra("HEADER"));
        TermWebViewActivity term = Robolectric.buildActivity(TermWebViewActivity.class, page).setup().get();
        assertEquals(title, term.heading.getText().toString());
    }

    @Test
    public void anExpiredSessionShowsNoNoticesButTheEmptyView() throws Exception {
        user = login(server, "01012345678");
        SessionPrefs.saveUserSession(RuntimeEnvironment.getApplication(), user.getData().getId(), "expired", "01012345678");
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        TestSupport.settle(() -> events.emptyNoticeView.getVisibility() == View.VISIBLE);
        assertEquals(0, events.notices.size());
    }
}
