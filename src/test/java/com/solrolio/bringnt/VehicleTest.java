/*
 * Robolectric tests of the vehicle management screen against a fresh stub server, with 01012345678
 * logged in during setUp. That user starts with two cars, 12가3456 as the main car and 34나5678.
 * Rows are found with MainScreenTest's layout helpers, and dialogs are confirmed through ok_btn.
 * Orders and deletions are checked by opening a new screen, which reloads the list from the
 * server.
 */
package com.solrolio.bringnt;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.VehicleManagementActivity;
import com.solrolio.bringnt.Activity.VehiclerSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.model.CarInfo;
import server.StubServer;
import touch.ItemMoveCallback;

import static com.solrolio.bringnt.MainScreenTest.row;
import static com.solrolio.bringnt.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(server, "01012345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The car management screen as the drawer opens it, settled until its list has the cars. */
    private VehicleManagementActivity manage(int cars) throws Exception {
        VehicleManagementActivity screen = Robolectric.buildActivity(VehicleManagementActivity.class,
                new Intent().putExtra("auth", "acmeapp")).setup().get();
        // The count the list must reach; settle fails after 20 s otherwise.
        TestSupport.settle(() -> screen.vehicles.size() == cars);
        return screen;
    }

    private static String plates(VehicleManagementActivity screen) {
        List<String> plates = new ArrayList<>();
        for (CarInfo car : screen.vehicles) plates.add(car.getRegistrationNumber());
        // List.toString joins the plates, for example "[12가3456, 34나5678]".
        return plates.toString();
    }

    private static void type(VehicleManagementActivity screen, String plate, String owner, View button) {
        screen.carNumberInput.setText(plate);
        screen.ownerNameInput.setText(owner);
        button.performClick();
    }

    /** Whether the car's row shows the main car's badge. */
    private static boolean badged(VehicleManagementActivity screen, String plate) {
        // row lays the list out and picks the row by its plate text.
        return row(screen.vehicleList, plate).findViewById(R.id.badge_label).getVisibility() == View.VISIBLE;
    }

    /** Clicks the confirm button of the dialog on screen. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void aCarIsLookedUpByPlateAndOwnerAddedReorderedMadeMainAndDeleted() throws Exception {
        VehicleManagementActivity screen = manage(2);
        assertTrue(badged(screen, "12가3456") && !badged(screen, "34나5678"));
        // The look-up matches the plate, here with a space, together with the owner's name;
        // success shows the model in inquiryDetails.
        type(screen, "56다 7890", "김민준", screen.vehicleInquiryButton);
        TestSupport.settle(() -> screen.inquiryDetails.getVisibility() == View.VISIBLE);
        assertEquals("기아 / 쏘렌토", screen.carModelName.getText().toString());
        screen.registerCarButton.performClick();
        confirm();
        // The registered car is appended after the existing two.
        TestSupport.settle(() -> screen.vehicles.size() == 3);
        assertEquals("[12가3456, 34나5678, 56다 7890]", plates(screen));

        RecyclerView list = screen.vehicleList;
        // Called only for its layout, so that view holders exist for the adapter positions used
        // next.
        row(list, "56다 7890");
        ItemMoveCallback drag = new ItemMoveCallback(screen.adapter); // called as the list's drag helper calls it
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(2);
        // Moving position 2 to 1 and then to 0 turns [12, 34, 56] into [56, 12, 34].
        drag.onMove(list, moved, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, moved, list.findViewHolderForAdapterPosition(0));
        // Ending the drag is what sends the new order, hence the PUT awaited next.
        drag.clearView(list, moved);
        TestSupport.settle(() -> server.log.contains("PUT /api/v1/car/order -> 200"));
        VehicleManagementActivity again = manage(3);
        assertEquals("[56다 7890, 12가3456, 34나5678]", plates(again));

        // Tapping a row and confirming makes it the main car, which moves it to the front: [34,
        // 56, 12].
        row(again.vehicleList, "34나5678").performClick();
        confirm();
        TestSupport.settle(() -> plates(again).startsWith("[34나5678"));
        assertEquals("[34나5678, 56다 7890, 12가3456]", plates(manage(3)));
        assertTrue(badged(again, "34나5678") && !badged(again, "56다 7890"));

        // The row's delete icon also needs the confirm before the car goes.
        row(again.vehicleList, "56다 7890").findViewById(R.id.delete_item).performClick();
        confirm();
        TestSupport.settle(() -> again.vehicles.size() == 2);
        assertEquals("[34나5678, 12가3456]", plates(manage(2)));
    }

    @Test
    public void anUnknownPlateIsRefusedWithTheServersMessage() throws Exception {
        VehicleManagementActivity screen = manage(2);
        type(screen, "99허9999", "김민준", screen.vehicleInquiryButton);
        TestSupport.settle(() -> ShadowToast.getLatestToast() != null);
        // The server's message is shown as a toast with a custom view, so its text is read from
        // that view.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("차량번호와 소유자명이 일치하는 차량이 없습니다."));
        assertEquals(View.GONE, screen.inquiryDetails.getVisibility());
        assertEquals(null, screen.selectedCar);
    }

    @Test
    public void aServerErrorLeavesTheLookUpEmpty() throws Exception {
        VehicleManagementActivity screen = manage(2);
        // Stopping the server makes the look-up fail. The server is started again at the end, so
        // tearDown has one to stop.
        server.stop();
        type(screen, "56다7890", "김민준", screen.vehicleInquiryButton);
        TestSupport.settle(() -> screen.progressView.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.inquiryDetails.getVisibility());
        server = TestSupport.startServer();
    }

    @Test
    public void aCarIsAddedByBrandModelAndYear() throws Exception {
        VehicleManagementActivity screen = manage(2);
        type(screen, "78라1234", "이서연", screen.registerSelectButton);
        VehiclerSelectionActivity selection = Robolectric.buildActivity(VehiclerSelectionActivity.class, MainScreenTest.next(screen)).setup().get();
        // The server offers three brands, and the first of them are tapped in turn.
        TestSupport.settle(() -> selection.companies.size() == 3);
        row(selection.companyList, "제네시스").performClick();
        row(selection.carMakeList, "G80").performClick();
        row(selection.carModelList, "G80 RG3").performClick();
        // The confirmation shows the plate and then brand/model.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("78라1234|제네시스/G80|"));
        confirm();
        TestSupport.settle(selection::isFinishing);
        assertEquals("[12가3456, 34나5678, 78라1234]", plates(manage(3)));
    }
}
