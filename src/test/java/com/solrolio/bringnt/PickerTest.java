/*
 * Robolectric tests that take the request form into each service picker and back. form() opens the
 * form for a service type with a start point already picked and the device marked online. picker()
 * clicks a form field, checks which activity the form asked for and builds it from that same
 * intent. back() hands the finished picker's result code and intent back to the form. Each test
 * then checks what the form shows and, where asserted, the estimated total. A fresh stub server
 * runs for every test, and the asked field ties each picker() call to the back() call that follows
 * it.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.naver.maps.geometry.LatLng;
import com.solrolio.bringnt.Activity.CarWashActivity;
import com.solrolio.bringnt.Activity.CustomProductSelectionActivity;
import com.solrolio.bringnt.Activity.PartSelectionActivity;
import com.solrolio.bringnt.Activity.SelectCountryClubActivity;
import com.solrolio.bringnt.Activity.TimeTableSelectionActivity;
import com.solrolio.bringnt.Activity.TireDetailsGetter;
import com.solrolio.bringnt.Activity.TireProductSlelectionActivity;
import com.solrolio.bringnt.Activity.TireSelectionActivity;
import com.solrolio.bringnt.Activity.WashSelectionActivity;
import com.solrolio.bringnt.CustomView.HRCalendarCard;
import com.solrolio.bringnt.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import app.order.MainRepository;
import app.utils.DateAvailability;
import app.utils.SessionPrefs;
import org.joda.time.LocalDate;
import server.StubServer;

import static com.solrolio.bringnt.ServiceFormTest.dialog;
import static com.solrolio.bringnt.ServiceFormTest.row;
import static com.solrolio.bringnt.ServiceFormTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service pickers, opened from the request form as it opens them, their choice back in the form and its estimate. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Started before and stopped after every test, so no test sees another's orders or bookings.
     */
    private StubServer server;
    /**
     * Intent of the last picker opened through picker(); back() replays it so the form matches the
     * result to its request, which means the calls must pair as picker() then back() before the
     * next picker().
     */
    private Intent asked;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form for the type (main car, the first stop picked); the device is online. */
    private CarWashActivity form(MainRepository.ServiceType type, String stop) throws Exception {
        // A null plate makes ServiceFormTest.open keep the car with the lowest sort value.
        return form(type, stop, null);
    }

    private CarWashActivity form(MainRepository.ServiceType type, String stop, String plate) throws Exception {
        CarWashActivity form = ServiceFormTest.open(server, ServiceFormTest.KIM, type, plate);
        ConnectivityManager cm = form.getSystemService(ConnectivityManager.class);
        // Gives the active network the internet capability so the form counts the device as
        // online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Picks the start place through the address picker and, for a non-null stop, waits until
        // requestMap holds stop + "_addr", e.g. "service_addr".
        ServiceFormTest.pick(form, R.id.search_place, "서울역", stop);
        return form;
    }

    /** Clicks the form's field and opens the picker it asks for. */
    private <T extends Activity> T picker(CarWashActivity form, int field, Class<T> type) {
        // A field of 0 skips the click, for pickers a dialog has already requested, as in the tire
        // tests.
        if (field != 0) form.findViewById(field).performClick();
        asked = shadowOf(form).getNextStartedActivityForResult().intent;
        // Compares class names before building, so a wrong picker fails here and not at a later
        // lookup.
        assertEquals(type.getName(), asked.getComponent().getClassName());
        // Built from the form's own intent, so the picker gets the extras the form passed it.
        return Robolectric.buildActivity(type, asked).setup().get();
    }

    /** Hands the finished picker's result to the form. */
    private void back(CarWashActivity form, Activity picker) {
        // The picker must already have called finish(); otherwise its result code and intent may
        // not be final.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The memo is typed first because memo() waits out its debounce; only then does the wait for
     * the visible submit button and the given total start.
     */
    private static void estimated(CarWashActivity form, String total) throws Exception {
        ServiceFormTest.memo(form, "정문 앞");
        ServiceFormTest.estimated(form, total);
    }

    @Test
    public void partsWashAndTimeTableGoIntoTheEstimate() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.parts, "service", "34나5678"); // a car with a wash fee
        // Opening the part picker needs no extra dialog for the parts type.
        PartSelectionActivity parts = picker(form, R.id.part_selection, PartSelectionActivity.class);
        // Waits for all four parts and for the first row's image to be a loaded bitmap, so the
        // clicks below land on filled rows.
        TestSupport.settle(() -> parts.filteredParts.size() == 4
                && ((ImageView) row(parts.partListView, 0).findViewById(R.id.part_image)).getDrawable() instanceof BitmapDrawable);
        // Rows 0 and 2 go into the cart, whose sheet total must read 40,000.
        row(parts.partListView, 0).performClick();
        row(parts.partListView, 2).performClick();
        assertEquals("￦ 40,000", parts.totalPriceText.getText().toString());
        parts.partSelectButton.performClick();
        back(form, parts);
        // The form shows the first part's name followed by a count of the others.
        assertEquals("하이브리드 와이퍼 650mm 외 2 건", form.partInput.getText().toString());

        WashSelectionActivity wash = picker(form, R.id.package_service_selection, WashSelectionActivity.class);
        // extraFee > 0 waits for this car's wash fee, so the price shown below already includes
        // it.
        TestSupport.settle(() -> wash.washItems.size() == 2 && wash.extraFee > 0);
        row(wash.washListView, 1).performClick();
        // Name and price are joined with a space so one assertion checks both.
        assertEquals("프리미엄 세차 ￦ 70,000", wash.servicePlanName.getText() + " " + wash.totalPriceView.getText());
        wash.washSelectButton.performClick();
        back(form, wash);
        // The chosen plan is followed by its option in parentheses.
        assertEquals("프리미엄 세차 (additional options: 광택 코팅)", form.packageInput.getText().toString());

        TimeTableSelectionActivity times = picker(form, R.id.date_selection, TimeTableSelectionActivity.class);
        // row() is called only for its layout pass, so the calendar's first card exists before the
        // wait; its return value is unused.
        row(times.calendarList, 0);
        TestSupport.settle(() -> times.timeTables.size() == 4);
        // The first slot opens a dialog whose select button finishes the picker.
        row(times.eventList, 0).performClick();
        dialog().findViewById(R.id.time_select_btn).performClick();
        back(form, times);
        // The form's date is read back from the shared DateAvailability.unavailableDate, followed
        // by the first slot's time.
        assertEquals(DateAvailability.unavailableDate + " 09:00", form.dateSelection.getText().toString());
        // The slot's code in requestMap is the time without its colon.
        assertEquals("0900", Utils.requestMap.get("timeCode"));

        estimated(form, "￦ 120,000"); // parts 40,000 + the wash as the picker showed it + 10,000 base
    }

    @Test
    public void anEmptiedCartHidesTheSheetAndBackLeavesTheFormAsItWas() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.parts, "service");
        PartSelectionActivity parts = picker(form, R.id.part_selection, PartSelectionActivity.class);
        TestSupport.settle(() -> parts.filteredParts.size() == 4);
        row(parts.partListView, 1).performClick();
        // With an item in the cart the sheet collapses; the empty button is used only after that.
        TestSupport.settle(() -> parts.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        parts.emptyButton.performClick();
        // Emptying asks for confirmation first.
        dialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(() -> parts.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertEquals(View.GONE, parts.emptyButton.getVisibility());
        // toast() joins the toast's text views with bars, so the expected text carries them.
        assertEquals("|" + parts.getString(R.string.empty_cart_msg) + "|", ServiceFormTest.toast());
        // Back returns without a choice: the part field stays empty and requestMap gets no
        // parts_product_name key.
        parts.backButton.performClick();
        back(form, parts);
        assertEquals("", form.partInput.getText().toString());
        assertFalse(Utils.requestMap.containsKey("parts_product_name"));
    }

    @Test
    public void aFullyBookedDayCannotBePicked() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.wash, "service");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Orders go straight through the API, not the form, to fill tomorrow before the picker
        // opens.
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
        // Two orders for each of the four time codes, all for tomorrow, so every slot of that day
        // is taken.
        for (String code : new String[]{"0900", "1100", "1400", "1600"})
            for (int n = 0; n < 2; n++) {
                HashMap<String, Object> order = new HashMap<>();
                order.put("callType", "WASH");
                // Booked for the car open() selected, the same one the picker checks.
                order.put("deviceId", MainRepository.selectedCar.getId());
                order.put("washReservationTime", tomorrow + " 09:00");
                order.put("timeCode", code);
                api.fetchOrderCallPRICE(SessionPrefs.getAccessToken(form), order).execute();
            }
        TimeTableSelectionActivity times = picker(form, R.id.date_selection, TimeTableSelectionActivity.class);
        // As above, row() only lays out the window so the calendar card exists.
        row(times.calendarList, 0);
        TestSupport.settle(() -> times.timeTables.size() == 4);
        // With tomorrow full, the date the picker settles on lies after it.
        assertTrue(DateAvailability.unavailableDate.isAfter(tomorrow));
        LocalDate shown = DateAvailability.unavailableDate;
        // Cells carry their LocalDate as tag; only tomorrow's cell is checked and clicked.
        for (View cell : ((HRCalendarCard) times.calendarList.getChildAt(0)).cells)
            if (tomorrow.equals(cell.getTag())) {
                assertFalse(cell.isEnabled());
                cell.performClick();
            }
        // Clicking the disabled cell changes neither the chosen date nor the visible slot list.
        assertEquals(shown, DateAvailability.unavailableDate);
        assertEquals(View.VISIBLE, times.eventList.getVisibility());
    }

    @Test
    public void customVisitingProductsGoIntoTheEstimate() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.custom_visiting, "service");
        CustomProductSelectionActivity custom = picker(form, R.id.part_selection, CustomProductSelectionActivity.class);
        // Waits for the two products the custom service lists.
        TestSupport.settle(() -> custom.visibleParts.size() == 2);
        row(custom.partListView, 0).performClick();
        row(custom.partListView, 1).performClick();
        // The cart header counts both clicked rows.
        assertEquals("장바구니 (2)", custom.cartHeader.getText().toString());
        custom.partSelectButton.performClick();
        back(form, custom);
        // The form again shows the first product's name with a count of the others.
        assertEquals("실내 살균 탈취 외 2 건", form.partInput.getText().toString());
        // Custom services take their date from the wheel dialog, not the timetable picker.
        ServiceFormTest.pickTomorrow(form, R.id.package_service_selection);
        estimated(form, "￦ 200,000");
    }

    @Test
    public void golfClubIsFoundAndShownOnTheForm() throws Exception {
        // For golf, "begin" is the stop whose address the first pick waits for.
        CarWashActivity form = form(MainRepository.ServiceType.golf, "begin");
        SelectCountryClubActivity clubs = picker(form, R.id.part_selection, SelectCountryClubActivity.class);
        // The stub server offers a single city; picking it lists its clubs.
        TestSupport.settle(() -> clubs.cities.size() == 1);
        row(clubs.cityListView, 0).performClick();
        // row() here only lays the club list out so texts() can read its rows.
        row(clubs.clubListView, 0);
        String shown = texts(clubs.clubListView);
        // The joined text is the failure message, so a miss shows what was listed.
        assertTrue(shown, shown.contains("솔숲 컨트리클럽|") && shown.contains("호수 골프클럽|"));
        row(clubs.clubListView, 0).performClick();
        // The club dialog's select button may not finish the picker at once, hence the wait before
        // back().
        dialog().findViewById(R.id.club_select_btn).performClick();
        TestSupport.settle(clubs::isFinishing);
        back(form, clubs);
        assertEquals("솔숲 컨트리클럽", form.partInput.getText().toString());
        // Comparing toString() values checks both coordinates of golfPosition in one assertion.
        assertEquals(new LatLng(37.2392, 127.2901).toString(), form.golfPosition.toString());
    }

    /** One front tire, two rear ones (after the picker refuses an order with only one side). */
    private static void chooseTires(TireProductSlelectionActivity tires) throws Exception {
        // Waits for the three products offered for the sizes.
        TestSupport.settle(() -> tires.products.size() == 3);
        row(tires.tireListView, 0).performClick();
        // One front tire alone is refused with the minimum-choice toast and the picker stays open.
        tires.selectButton.performClick();
        assertEquals("|" + tires.getString(R.string.min_choice_msg) + "|", ServiceFormTest.toast());
        // The second tab holds the rear side; its plus button raises the rear count to two, three
        // tires in all, totalling 580,000.
        tires.tabLayout.getTabAt(1).select();
        row(tires.tireListView, 1).performClick();
        tires.plusCountBack.performClick();
        assertEquals("￦ 580,000", tires.priceTotal.getText().toString());
        tires.selectButton.performClick();
    }

    @Test
    public void frontAndRearTiresGoIntoTheEstimate() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.tire, "service");
        // The tire field first asks by dialog; its select button starts the product picker, which
        // is why picker() gets 0 and clicks nothing.
        form.findViewById(R.id.part_selection).performClick();
        dialog().findViewById(R.id.time_select_btn).performClick();
        TireProductSlelectionActivity tires = picker(form, 0, TireProductSlelectionActivity.class);
        chooseTires(tires);
        back(form, tires);
        assertEquals("사계절 타이어 235/60R18 외 2 건", form.partInput.getText().toString());
        ServiceFormTest.pickTomorrow(form, R.id.package_service_selection);
        // 590,000 is the tires' 580,000 plus the same 10,000 base as the parts test.
        estimated(form, "￦ 590,000");
        // Only checks that TireSelectionActivity sets up without intent extras; nothing is
        // asserted.
        Robolectric.buildActivity(TireSelectionActivity.class).setup();
    }

    @Test
    public void tiresChosenAfterTypingTheSizesComeBackThroughTheSizeScreen() throws Exception {
        CarWashActivity form = form(MainRepository.ServiceType.tire, "service");
        form.findViewById(R.id.part_selection).performClick();
        // Cancelling the first dialog and confirming the next sends the form to the size screen
        // instead.
        dialog().findViewById(R.id.time_cancel_btn).performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        TireDetailsGetter sizes = picker(form, 0, TireDetailsGetter.class);
        sizes.frontSize.setText("235/60R18");
        // Save stays hidden until both sizes are filled.
        assertEquals(View.GONE, sizes.saveBtn.getVisibility());
        sizes.rearSize.setText("235/60R18");
        sizes.saveBtn.performClick();
        // The size screen, not the form, starts the product picker; its result goes to the size
        // screen, which passes it on to the form.
        Intent asked = shadowOf(sizes).getNextStartedActivityForResult().intent;
        TireProductSlelectionActivity tires = Robolectric.buildActivity(TireProductSlelectionActivity.class, asked).setup().get();
        chooseTires(tires);
        shadowOf(sizes).receiveResult(asked, shadowOf(tires).getResultCode(), shadowOf(tires).getResultIntent());
        back(form, sizes);
        assertEquals("사계절 타이어 235/60R18 외 2 건", form.partInput.getText().toString());
    }
}
