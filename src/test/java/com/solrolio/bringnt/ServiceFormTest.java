/*
 * Robolectric tests that drive the service order form against a fresh stub server, from choosing a
 * car and places to the estimate and the order the server then lists. The static helpers chain:
 * `open` logs in, loads and selects a car, resets the shared state in `MainRepository` and `Utils`
 * and builds the form. `pick`, `pickTomorrow` and `memo` then fill the fields, and `estimated`
 * waits for the priced button. Each field is filled through the dialog or picker activity it
 * opens, and any result is handed back to the form by hand. Because that state is static, each
 * form must be opened through `open` so values left by an earlier test are cleared first.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.firebase.firestore.DocumentSnapshot;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraPosition;
import com.solrolio.bringnt.Activity.AddressPickerActivity;
import com.solrolio.bringnt.Activity.CarWashActivity;
import com.solrolio.bringnt.Activity.CouponSelectionActivity;
import com.solrolio.bringnt.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.model.CarInfo;
import app.order.MainRepository;
import io.paperdb.Paper;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceFormTest {
    /**
     * Login phone numbers known to the stub server; in these tests KIM can be priced and can
     * order, while a delivery by LEE ends in the payment-not-registered toast.
     */
    static final String KIM = "01012345678", LEE = "01098765432";
    /**
     * Started anew in `setUp` and stopped in `tearDown`, so its log and stored orders belong to
     * one test only.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in, loads the cars (main car: lowest sort, or the plate) and sets what the service grid sets. */
    static CarWashActivity open(StubServer server, String phone, MainRepository.ServiceType type, String plate) throws Exception {
        TestSupport.login(server, phone);
        // Clears the static car cache first, so the settle below waits for this user's cars
        // instead of passing at once on a previous test's list.
        MainRepository.carsById.clear();
        MainRepository.selectedCar = null;
        new MainRepository(RuntimeEnvironment.getApplication()).loadCars(null);
        TestSupport.settle(() -> !MainRepository.carsById.isEmpty());
        // With no plate, keeps the car whose sort key compares lowest: the first car is taken
        // because nothing is selected yet, and on equal keys the earlier one stays. With a plate,
        // the last car with that registration number wins, and if none matches the selection stays
        // null.
        for (CarInfo car : MainRepository.carsById.values())
            if (plate == null ? MainRepository.selectedCar == null || car.getSort().compareTo(MainRepository.selectedCar.getSort()) < 0
                    : plate.equals(car.getRegistrationNumber())) MainRepository.selectedCar = car;
        // The service type is set in both `Utils` fields and also written to Paper under
        // "ServiceTypeVal", so every place that reads it sees the same type.
        Utils.serviceTypeEnum = type;
        Utils.ServiceType = type.toString().toUpperCase();
        MainRepository.userInfo = null;
        // Empties the request map so begin/end addresses or coupon data from an earlier form can't
        // satisfy later waits.
        Utils.requestMap.clear();
        Paper.book().write("ServiceTypeVal", Utils.ServiceType);
        // `setup()` takes the activity through create, start and resume.
        CarWashActivity form = Robolectric.buildActivity(CarWashActivity.class).setup().get();
        // The form is usable only once the map is ready, the region overlays are loaded and the
        // home favourite text is filled.
        TestSupport.settle(() -> form.naverMap != null && !MainRepository.regionOverlays.isEmpty() && form.homeText.length() > 0);
        return form;
    }

    /** Clicks the field, picks the place found in the picker it opens, waits for the stop's lookup. */
    static void pick(Activity form, int field, String place, String stop) throws Exception {
        form.findViewById(field).performClick();
        // The picker is built from the exact intent the form started, so it sees the same extras,
        // and the result is later matched against that intent.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        AddressPickerActivity picker = Robolectric.buildActivity(AddressPickerActivity.class, asked.intent).setup().get();
        // Typing the name starts a search; the settle waits until the first listed entry is that
        // exact place name, not an earlier partial result.
        picker.addressNameField.setText(place);
        TestSupport.settle(() -> picker.addressHistory.size() > 0 && picker.addressHistory.get(0).getPlaceName().equals(place));
        row(picker.addressListView, 0).performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // `stop` is the request-map prefix the form writes after the lookup, e.g. "begin" waits
        // for "begin_addr". Null skips the wait, for places the form refuses.
        if (stop != null) TestSupport.settle(() -> Utils.requestMap.containsKey(stop + "_addr"));
    }

    /** A finger drag on the map by (dx, dy) pixels: down, five moves step ms apart (100: too slow for a fling), up. */
    static void drag(View map, float dx, float dy, long step) {
        // All events share one down time `t`; only the event times grow. For dx = -671, the moves
        // land at x = 365.8, 231.6, 97.4, -36.8, -171. The up comes one step after the last move,
        // so the whole gesture takes 6 × step ms: 600 for step 100, 96 for step 16.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
        for (int n = 1; n <= 5; n++)
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + n * step, MotionEvent.ACTION_MOVE, 500 + dx * n / 5, 800 + dy * n / 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 6 * step, MotionEvent.ACTION_UP, 500 + dx, 800 + dy, 0));
    }

    /**
     * Counts the reverse-geocoding requests the server logged, reading the log while holding its
     * lock.
     */
    static long lookUps(StubServer server) {
        synchronized (server.log) {
            return server.log.stream().filter(line -> line.contains("coord2address")).count();
        }
    }

    static View row(ViewGroup list, int n) {
        // Lays out the whole window at a fixed 1080×1920, so the list creates its row views before
        // a child is taken. `n` counts laid-out children, not adapter positions.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.getChildAt(n);
    }

    /**
     * Decor view of the newest dialog, so `findViewById` searches that dialog's own views.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first text of every `TextView` under the view (edit fields included), each followed by
     * '|'; views without text add nothing.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(texts(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    static String toast() {
        // Empty string when no toast has been shown since the last reset.
        return ShadowToast.getLatestToast() == null ? "" : texts(ShadowToast.getLatestToast().getView());
    }

    /** Turns the date wheel to tomorrow, takes its first time and confirms it. */
    static void pickTomorrow(CarWashActivity form, int field) {
        form.findViewById(field).performClick();
        WheelPicker days = dialog().findViewById(R.id.date_selector);
        // Index 1 is the day after index 0. The change listener is then called by hand with old 0
        // and new 1, so the form reacts as it would to a scroll of the wheel.
        days.setValue(1);
        shadowOf(days).getOnValueChangeListener().onValueChange(days, 0, 1);
        // `dialog()` is looked up again after each click, because confirming the date can put up a
        // newer dialog for the time.
        dialog().findViewById(R.id.select_btn).performClick();
        dialog().findViewById(R.id.time_select_btn).performClick();
    }

    /** A DELIVERY form from Seoul Station to COEX, tomorrow, with a memo. */
    static CarWashActivity delivery(StubServer server, String phone, String plate) throws Exception {
        CarWashActivity form = open(server, phone, MainRepository.ServiceType.delivery, plate);
        // For a delivery, `search_place` is the start, `part_selection` the destination and
        // `package_service_selection` the due date.
        pick(form, R.id.search_place, "서울역", "begin");
        pick(form, R.id.part_selection, "코엑스", "end");
        pickTomorrow(form, R.id.package_service_selection);
        memo(form, "정문 앞");
        return form;
    }

    /** Types the memo; its debounce also reads the wall clock, which the paused looper doesn't move. */
    static void memo(CarWashActivity form, String text) throws InterruptedException {
        form.addressDesc.setText(text);
        // Real time, not looper time, so the debounce's clock check has passed before the test
        // goes on.
        Thread.sleep(600);
    }

    static void estimated(CarWashActivity form, String total) throws Exception {
        // Waits for both: the order button shown and the total equal to the given text, e.g. "￦
        // 29,300".
        TestSupport.settle(() -> form.serviceSelectBtn.getVisibility() == View.VISIBLE && form.totalAmount.getText().toString().equals(total));
    }

    @Test
    public void deliveryWithTwoSearchedAddressesIsEstimatedAndOrdered() throws Exception {
        CarWashActivity form = delivery(server, KIM, null);
        estimated(form, "￦ 29,300");
        assertEquals(form.getString(R.string.delivery_btn), form.serviceSelectBtn.getText().toString());
        // The first dialog asks for confirmation; after OK the form shows a second one whose
        // `info1_text` carries the driver notice.
        form.serviceSelectBtn.performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(() -> dialog().findViewById(R.id.info1_text) != null);
        assertEquals(form.getString(R.string.driver_30_not_assign), ((TextView) dialog().findViewById(R.id.info1_text)).getText().toString());
        dialog().findViewById(R.id.ok_btn).performClick();
        // Closing the notice finishes the form, and the order is then read back from the server as
        // an ongoing service.
        assertTrue(form.isFinishing());
        new MainRepository(form).loadOngoingServices(null, 0);
        TestSupport.settle(() -> !MainRepository.ongoingServices.isEmpty());
        Map<String, Object> order = ((DocumentSnapshot) MainRepository.ongoingServices.get(0)).getData();
        assertEquals("DELIVERY", order.get("callType"));
        assertEquals("서울 용산구 동자동 43-205", order.get("departureName"));
        assertEquals("서울 강남구 삼성동 159", order.get("arrivalName"));
        assertEquals(form.packageInput.getText().toString(), order.get("washReservationTime"));
        assertEquals("정문 앞", ((Map) order.get("returnKey")).get("customerComment"));
    }

    @Test
    public void chauffeurWithAStopoverIsEstimatedAlongIt() throws Exception {
        CarWashActivity form = open(server, KIM, MainRepository.ServiceType.chauffeur, null);
        pick(form, R.id.search_place, "서울역", "begin");
        // Adding a point shifts the roles of the fields: `part_selection` becomes the stopover and
        // `package_service_selection` the destination.
        form.addPoint.performClick();
        pick(form, R.id.part_selection, "여의도공원", "stopover");
        pick(form, R.id.package_service_selection, "코엑스", "end");
        memo(form, "천천히");
        TestSupport.settle(() -> form.serviceSelectBtn.getVisibility() == View.VISIBLE);
        assertEquals(form.getString(R.string.char_btn), form.serviceSelectBtn.getText().toString());
        boolean viaStopover = false;
        // A route point counts as the stopover when the sum of its latitude and longitude
        // differences from the stopover is below 1e-6 degrees.
        for (LatLng p : form.routePath.coords) viaStopover |= Math.abs(p.latitude - 37.5258) + Math.abs(p.longitude - 126.9241) < 1e-6;
        assertTrue(viaStopover);
        // the route runs to the destination
        LatLng end = form.routePath.coords.get(form.routePath.coords.size() - 1);
        assertEquals(37.51152, end.latitude, 1e-6);
        assertEquals(127.05902, end.longitude, 1e-6);
        // ordered with no due time picked, it is due now
        form.serviceSelectBtn.performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(() -> dialog().findViewById(R.id.info1_text) != null);
        new MainRepository(form).loadOngoingServices(null, 0);
        TestSupport.settle(() -> !MainRepository.ongoingServices.isEmpty());
        Map<String, Object> order = ((DocumentSnapshot) MainRepository.ongoingServices.get(0)).getData();
        // Shape "yyyy-MM-dd HH:mm:ss", checked only by pattern because the due time comes from the
        // current clock.
        assertTrue(((String) ((Map) order.get("returnKey")).get("service_due")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Map<?, ?> stopover = (Map<?, ?>) ((List<?>) order.get("waypoint")).get(0);
        assertEquals(37.5258, ((Number) stopover.get("latitude")).doubleValue(), 1e-6);
    }

    @Test
    public void destinationOutsideTheRegionIsRefusedAndNothingIsOrdered() throws Exception {
        CarWashActivity form = open(server, KIM, MainRepository.ServiceType.delivery, null);
        pick(form, R.id.search_place, "서울역", "begin");
        // Null stop: no lookup result is awaited, since the refused destination never reaches the
        // request map.
        pick(form, R.id.part_selection, "솔숲 컨트리클럽", null);
        TestSupport.settle(() -> ShadowDialog.getLatestDialog() != null && texts(dialog()).contains("서울 전 지역"));
        assertEquals("", form.partInput.getText().toString());
        assertEquals("서울 용산구 동자동 43-205", form.startAddressInput.getText().toString());
        assertFalse(Utils.requestMap.containsKey("end_addr"));
        pickTomorrow(form, R.id.package_service_selection);
        memo(form, "정문 앞");
        // Runs every pending main-thread task, so the button check below doesn't pass merely
        // because work was still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.serviceSelectBtn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void draggingTheMapOrTheHomeFavouriteLooksUpTheStart() throws Exception {
        CarWashActivity form = open(server, KIM, MainRepository.ServiceType.chauffeur, null);
        CameraPosition before = form.naverMap.getCameraPosition();
        long lookUps = lookUps(server);
        // dx = dy = 0 is a plain tap. The camera position must stay the very same object and no
        // start address may be set.
        drag(form.mapView, 0, 0, 100); // a tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(before, form.naverMap.getCameraPosition());
        assertEquals("", form.startAddressInput.getText().toString());
        drag(form.mapView, -671, -979, 100); // about 7.5 km south-east, to 미래타워
        TestSupport.settle(() -> form.startAddressInput.getText().length() > 0);
        // Exactly one reverse lookup for the whole drag, not one per move event.
        assertEquals(lookUps + 1, lookUps(server));
        assertEquals("서울 강남구 역삼동 800", form.startAddressInput.getText().toString());
        assertEquals("미래타워", Utils.requestMap.get("begin_poi"));
        TestSupport.settle(() -> form.findFavorite("HOME") != null); // each lookup reloads the favourites
        assertEquals(form.getString(R.string.home), form.homeText.getText().toString());
        // The home favourite replaces the start address and POI.
        form.home_loc.performClick();
        TestSupport.settle(() -> "한빛아파트".equals(Utils.requestMap.get("begin_poi")));
        assertEquals("서울 서초구 반포동 20-1", form.startAddressInput.getText().toString());
        LatLng home = form.naverMap.getCameraPosition().target;
        drag(form.mapView, -100, -100, 100);
        LatLng dragged = form.naverMap.getCameraPosition().target;
        // If the flick moved the camera exactly as far as the slow drag, the target would be `2 *
        // dragged - home`. Landing further south (lower latitude) and further east (higher
        // longitude) shows the camera kept moving after the finger lifted.
        drag(form.mapView, -100, -100, 16); // a flick up-left: the map goes on past the finger, the camera south-east
        LatLng flicked = form.naverMap.getCameraPosition().target;
        assertTrue(flicked.latitude < 2 * dragged.latitude - home.latitude);
        assertTrue(flicked.longitude > 2 * dragged.longitude - home.longitude);
        // D-pad keys also pan the camera: up raises the latitude and left lowers the longitude.
        form.mapView.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(form.naverMap.getCameraPosition().target.latitude > flicked.latitude);
        form.mapView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(form.naverMap.getCameraPosition().target.longitude < flicked.longitude);
    }

    @Test
    public void airportIsPickedFromTheServersList() throws Exception {
        CarWashActivity form = open(server, KIM, MainRepository.ServiceType.air, null);
        // The form loads the airport list from the server; two entries are expected.
        TestSupport.settle(() -> form.airportNames.size() == 2);
        form.partInput.performClick();
        WheelPicker airports = dialog().findViewById(R.id.airport_selector);
        // Index 1 on the wheel is the second airport in that list.
        airports.setValue(1);
        dialog().findViewById(R.id.select_airport_btn).performClick();
        assertEquals("김포국제공항", form.partInput.getText().toString());
        assertEquals("GMP", Utils.requestMap.get("airport_code"));
        // Delta 0: the marker must sit exactly on the airport's latitude.
        assertEquals(37.5587, form.viaMarker.position.latitude, 0);
    }

    @Test
    public void couponLowersTheEstimateAndRemovingItRestoresIt() throws Exception {
        CarWashActivity form = delivery(server, KIM, null);
        estimated(form, "￦ 29,300");
        form.chooseCoupon.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        CouponSelectionActivity coupons = Robolectric.buildActivity(CouponSelectionActivity.class, asked.intent).setup().get();
        TestSupport.settle(() -> coupons.coupons.size() == 1);
        row(coupons.couponList, 0).performClick();
        coupons.selectButton.performClick();
        shadowOf(form).receiveResult(asked.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon takes 5,000 off the 29,300 total; `grossAmount` keeps showing the price
        // before the coupon.
        estimated(form, "￦ 24,300");
        assertEquals("￦ 29,300", form.grossAmount.getText().toString());
        assertEquals(View.VISIBLE, form.coupon_selcted_view.getVisibility());
        form.cancelCouponBtn.performClick();
        // Removing the coupon needs a confirmation, after which the total goes back to the gross
        // price.
        dialog().findViewById(R.id.coupon_cancel_btn).performClick();
        estimated(form, "￦ 29,300");
    }

    @Test
    public void withoutACardNoEstimateIsMade() throws Exception {
        delivery(server, LEE, null);
        TestSupport.settle(() -> toast().contains(RuntimeEnvironment.getApplication().getString(R.string.payment_not_reg_msg)));
        // The price request must never reach the server for this user.
        assertFalse(server.log.toString().contains("order/price"));
    }

    @Test
    public void aCarWithoutAValidKeyIsNotOrdered() throws Exception {
        CarWashActivity form = delivery(server, KIM, "34나5678");
        estimated(form, "￦ 29,300");
        // The warning already appeared when the form opened; toasts are reset so the check after
        // the click sees a new one.
        assertTrue(toast().contains(form.getString(R.string.service_unavail_msg))); // warned on opening
        ShadowToast.reset();
        form.serviceSelectBtn.performClick();
        assertTrue(toast().contains(form.getString(R.string.service_unavail_msg)));
        // Clicking again only repeats the warning; no order request reaches the server.
        assertFalse(server.log.toString().contains("order/call"));
    }
}
