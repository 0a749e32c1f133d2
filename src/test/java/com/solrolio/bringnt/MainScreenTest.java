/*
 * Checks the main screen and the screens it opens under Robolectric against a StubServer started
 * per test. Before each test the Firebase default app is recreated and a user is logged in through
 * TestSupport. startMain builds MainActivity with the stored user id and the token, then waits for
 * the car list, the main car's text and the banner map. row lays a list out and finds a row by its
 * texts, and next skips guard-screen starts. Tests click views and compare the WebView's last URL
 * or the next started intent with values built from the token.
 */
package com.solrolio.bringnt;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
    /**
     * Prefix of the pages the main WebView loads. Tests append query parameters and the
     * accessToken to it.
     */
    static final String WEB = "https://web.acme.example/serviceRouter?";
    private StubServer server;
    /**
     * Access token of the logged-in user. Expected URLs end with it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The host's part: Android creates the manifest's FirebaseInitProvider at the start; Robolectric doesn't.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrolio.bringnt.firebaseinitprovider");
        // Logs in directly through the API rather than the login screen. The token goes into
        // MainActivity's intent and into the expected URLs.
        token = login(server, "01012345678").getData().getAccessToken();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login of TestSupport (other tests call it here). */
    static UserResponse login(StubServer server, String phone) throws Exception {
        return TestSupport.login(server, phone);
    }

    /** MainActivity started as the login screen starts it, settled until the main car's card and the config show. */
    private MainActivity startMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", SessionPrefs.getUserId(RuntimeEnvironment.getApplication())).putExtra("accessToken", token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A non-empty carModels, a non-empty brandNameText and a set bannerMap mark the car list,
        // the main car's card and the config as loaded. Tests assume all three before clicking.
        TestSupport.settle(() -> main.carModels.size() > 0 && main.brandNameText.length() > 0 && main.bannerMap != null);
        return main;
    }

    /** The row of a list whose texts contain the text (the list laid out first). */
    static View row(RecyclerView list, String text) {
        // RecyclerView creates row views only while it is laid out, so the whole window is
        // measured and laid out at a fixed 1080 by 1920 first. Only rows that fit that area exist
        // as children and can be found.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The first child whose collected texts contain the text wins. A miss fails with every
        // text of the list in the message.
        for (int n = 0; n < list.getChildCount(); n++) if (texts(list.getChildAt(n)).contains(text)) return list.getChildAt(n);
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static String texts(View view) {
        // Walks depth-first. Each TextView, buttons included, adds its text and a bar, so a title
        // and a body read title|body|. A view that is neither a TextView nor a ViewGroup adds
        // nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(texts(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    private static String shownUrl(MainActivity main) {
        return shadowOf(main.mainWebView).getLastLoadedUrl();
    }

    @Test
    public void mainShowsTheMainCarAndTheCarPopupSwitchesIt() throws Exception {
        MainActivity main = startMain();
        // The first car's plate and model, joined here by a bar.
        assertEquals("12가3456|쏘나타", main.brandNameText.getText() + "|" + main.vehicleModelText.getText());
        TestSupport.settle(() -> main.vehicleIcon.getDrawable() instanceof BitmapDrawable); // the car's picture
        assertEquals(View.VISIBLE, main.keyExistLayout.getVisibility());
        // The door-lock item opens the car list as a PopupWindow. Picking the second car closes it
        // and switches the card, and that car shows the no-key layout.
        main.doorLockItem.performClick();
        TestSupport.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cars = popup.getContentView().findViewById(R.id.recyclerViewInCarList);
        row(cars, "34나5678").performClick();
        TestSupport.settle(() -> "34나5678".contentEquals(main.brandNameText.getText()));
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, main.keyNotExistsLayout.getVisibility());
        row(main.serviceViewList, "세차").performClick(); // a car without a digital key gets no request page
        // For a car without a key the WebView stays on the loading page, and a dialog asks to
        // register a digital key.
        assertEquals("https://web.acme.example/PageLoading", shownUrl(main));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.please_register_digital_key)));
    }

    @Test
    public void serviceGridOpensTheRequestPageAndShoppingTheMallPage() throws Exception {
        MainActivity main = startMain();
        row(main.serviceViewList, "세차").performClick();
        // The first car has a key, so the same item loads the request page with the service type
        // and the token.
        assertEquals("https://webapp.example/serviceRouter?pageType=serviceRequest&serviceType=WASH&accessToken=" + token, shownUrl(main));
        row(main.serviceViewList, "쇼핑").performClick();
        // Shopping starts a screen instead of loading the WebView. Its URL is in the extra named
        // URl with that exact casing, and TermWebViewActivity loads it unchanged.
        Intent mall = next(main);
        String url = mall.getStringExtra("URl");
        assertTrue(url, url.startsWith("http") && url.endsWith("?accessToken=" + token));
        TermWebViewActivity page = Robolectric.buildActivity(TermWebViewActivity.class, mall).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void ongoingAndRecentServicesOpenTheirPages() throws Exception {
        MainActivity main = startMain();
        // Both service sections stay hidden until their lists arrive, so the test waits for both.
        TestSupport.settle(() -> main.ongoingServiceView.getVisibility() == View.VISIBLE && main.recentServiceView.getVisibility() == View.VISIBLE);
        row(main.ongoingServiceList, "34나5678").performClick();
        // Each service row opens the router page for its own service id.
        assertEquals(WEB + "serviceId=svc-0002&accessToken=" + token, shownUrl(main));
        row(main.recentServiceList, "12가3456").performClick();
        assertEquals(WEB + "serviceId=svc-0001&accessToken=" + token, shownUrl(main));
        main.findViewById(R.id.more_recent_service).performClick();
        assertEquals(WEB + "pageType=serviceMoreHistory&accessToken=" + token, shownUrl(main));
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrPage() throws Exception {
        MainActivity main = startMain();
        // Each entry pairs a drawer view id with what its click must bring: an Activity class, an
        // http link, or a pageType for the main WebView.
        Object[][] items = {{R.id.lin_car_management, VehicleManagementActivity.class}, {R.id.vehicle_submit_btn, VehicleManagementActivity.class},
                {R.id.lin_notification_management, NoticeManagement.class}, {R.id.notice_explo, EventActivity.class},
                {R.id.layout_user_info, ProfileActivity.class}, {R.id.lin_term_service, "https://acme.example/terms.html"},
                {R.id.lin_priv_policy, "https://acme.example/privacy.html"}, {R.id.lin_loc_term_policy, "https://acme.example/location.html"},
                {R.id.user_guide, "http://pf.kakao.com/_Example/chat"}, {R.id.lin_fav_management, "favorite"},
                {R.id.lin_coupon_management, "coupon"}, {R.id.lin_payment_management, "payment"}};
        for (Object[] item : items) {
            main.findViewById((Integer) item[0]).performClick();
            Intent next = next(main);
            if (item[1] instanceof Class) assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            else if (item[1].toString().startsWith("http")) assertEquals(item[1], next.hasExtra("URl") ? next.getStringExtra("URl") : next.getDataString());
            else TestSupport.settle(() -> (WEB + "pageType=" + item[1] + "&accessToken=" + token).equals(shownUrl(main)));
        }
    }

    /** The next Activity the app starts, past the integrity check's guard screen (started 5 s after the start). */
    static Intent next(android.app.Activity activity) {
        Intent next;
        // Discards SecurityGuardActivity starts in front, so a start from the delayed check is not
        // mistaken for the click's result. Returns null when nothing else was started.
        do next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("SecurityGuardActivity"));
        return next;
    }

    @Test
    public void thePushTokenGoesToTheCustomerRecord() throws Exception {
        MainActivity main = startMain();
        // Hands the listener a task that is already complete, holding the push token.
        new FcmTokenListener(main, main).onComplete(Tasks.forResult("fcm-token-1"));
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
        // The upload may finish later, so the customer record is fetched again on each check until
        // data.firebaseToken equals the token. A failed call or parse fails the test instead of
        // giving false.
        TestSupport.settle(() -> {
            try {
                return new JSONObject(api.loginWithToken(token, new HashMap()).execute().body().string())
                        .getJSONObject("data").optString("firebaseToken").equals("fcm-token-1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aKeyErrorShowsTheErrorPopup() throws Exception {
        MainActivity main = startMain();
        // A local broadcast named error carries a title and a content. MainActivity shows both in
        // alertDialog, which texts reads as title|content.
        LocalBroadcastManager.getInstance(main.getApplicationContext())
                .sendBroadcast(new Intent("error").putExtra("errorTitle", "연결 실패").putExtra("errorContent", "다시 시도해 주세요"));
        TestSupport.settle(() -> main.alertDialog != null && main.alertDialog.isShowing());
        assertTrue(texts(main.alertDialog.getWindow().getDecorView()).contains("연결 실패|다시 시도해 주세요"));
    }

    @Test
    public void noticeSwitchTurnsThePushNoticeOff() {
        NoticeManagement screen = Robolectric.buildActivity(NoticeManagement.class, new Intent().putExtra("auth", "acmeapp")).setup().get();
        // The switch starts checked. One click turns it off and stores that, so a second screen
        // built with no intent starts unchecked.
        assertTrue(screen.noticeSwitch.isChecked());
        screen.noticeSwitch.performClick();
        assertFalse(SessionPrefs.isNoticeEnabled(screen));
        assertFalse(Robolectric.buildActivity(NoticeManagement.class).setup().get().noticeSwitch.isChecked());
    }

    @Test
    public void eventsShowBannersAndNoticesAndANoticeOpensItsPage() throws Exception {
        EventActivity events = Robolectric.buildActivity(EventActivity.class, new Intent().putExtra("auth", "acmeapp")).setup().get();
        // Waits until both notices have loaded and the pager's adapter has two pages.
        TestSupport.settle(() -> events.notices.size() == 2 && events.noticeViewPager.getAdapter() != null
                && events.noticeViewPager.getAdapter().getCount() == 2);
        // The first notice's row opens TermWebViewActivity. That screen shows the title as its
        // heading and loads the notice's contents as data, not by URL.
        row(events.eventView, events.notices.get(0).getTitle()).performClick();
        TermWebViewActivity term = Robolectric.buildActivity(TermWebViewActivity.class, next(events)).setup().get();
        assertEquals(events.notices.get(0).getTitle(), term.heading.getText().toString());
        assertEquals(events.notices.get(0).getContents(), shadowOf(term.webView).getLastLoadData().data);
    }
}
