/*
 * Robolectric tests of the address picker and the favourite places screen against a StubServer. A
 * searched place is returned to the caller and kept in Paper-stored history. A favourite is
 * returned without touching history. A favourite is added and deleted through the form's home
 * shortcut. The picker helper waits until the server's favourites are listed before a test acts on
 * the screen.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.view.View;

import com.solrolio.bringnt.Activity.AddressPickerActivity;
import com.solrolio.bringnt.Activity.CarWashActivity;
import com.solrolio.bringnt.Activity.FavHomeLocationActivity;
import com.solrolio.bringnt.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.PlaceSearchResult;
import app.order.MainRepository;
import io.paperdb.Paper;
import server.StubServer;

import static com.solrolio.bringnt.ServiceFormTest.KIM;
import static com.solrolio.bringnt.ServiceFormTest.LEE;
import static com.solrolio.bringnt.ServiceFormTest.dialog;
import static com.solrolio.bringnt.ServiceFormTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clears the stored history so the size checks below start from zero.
        Paper.book().delete("AddressHistory"); // a fresh install has no history
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The picker as the form opens it, settled until the user's favourites are listed. */
    private AddressPickerActivity picker(int favourites) throws Exception {
        // Set before the activity is built, matching how the form opens the picker.
        Utils.AddressType = "HISTORY";
        AddressPickerActivity picker = Robolectric.setupActivity(AddressPickerActivity.class);
        // favourites is the number of favourite places the logged-in user has on the server.
        TestSupport.settle(() -> picker.favoriteAddresses.size() == favourites);
        return picker;
    }

    private static PlaceSearchResult picked(Activity picker) {
        // A pick must end the picker with RESULT_OK and a PlaceSearchResult under the "ADDRESS"
        // extra; a cancel fails here.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (PlaceSearchResult) shadowOf(picker).getResultIntent().getSerializableExtra("ADDRESS");
    }

    @Test
    public void searchedPlaceIsReturnedAndKeptInHistory() throws Exception {
        TestSupport.login(server, KIM);
        AddressPickerActivity picker = picker(2);
        picker.addressNameField.setText("코엑스");
        // Typing starts a search, which puts one result into addressHistory and hides the
        // favourites list while results show.
        TestSupport.settle(() -> picker.addressHistory.size() == 1);
        assertEquals(View.GONE, picker.favoriteListView.getVisibility());
        row(picker.addressListView, 0).performClick();
        assertEquals("코엑스", picked(picker).getPlaceName());
        // A second picker lists the chosen place first, since it was stored. Clearing empties the
        // list, and back then ends with RESULT_CANCELED.
        AddressPickerActivity again = picker(2);
        assertEquals("코엑스", again.addressHistory.get(0).getPlaceName());
        assertEquals(View.VISIBLE, again.headingView.getVisibility());
        again.clearHistoryView.performClick();
        assertTrue(again.addressHistory.isEmpty());
        again.findViewById(R.id.backBtn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void favouriteIsPickedWithoutEnteringHistory() throws Exception {
        TestSupport.login(server, KIM);
        AddressPickerActivity picker = picker(2);
        assertEquals(View.VISIBLE, picker.favoriteListView.getVisibility());
        row(picker.favoriteListView, 1).performClick();
        PlaceSearchResult office = picked(picker);
        assertEquals("미래타워", office.getPlaceName());
        assertEquals("37.5", office.getY());
        // Picking a favourite leaves the stored history empty.
        assertTrue(Utils.getAddressHistory().isEmpty());
    }

    @Test
    public void favouriteIsAddedAndDeleted() throws Exception {
        CarWashActivity form = ServiceFormTest.open(server, LEE, MainRepository.ServiceType.delivery, null);
        // LEE has no home place yet, so the shortcut shows the "add" text.
        assertEquals(form.getString(R.string.add), form.homeText.getText().toString());
        form.home_loc.performClick();
        FavHomeLocationActivity places = Robolectric.buildActivity(FavHomeLocationActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        String empty = places.getString(R.string.reg_a_place);
        // The counter ends in (used/5) and starts at 0 for this user.
        TestSupport.settle(() -> places.countText.getText().toString().endsWith("(0/5)"));
        ServiceFormTest.pick(places, R.id.lin_fav1, "롯데월드타워", null);
        TestSupport.settle(() -> places.fav1NameText.getText().toString().equals("롯데월드타워"));
        assertTrue(places.countText.getText().toString().endsWith("(1/5)"));
        assertEquals("서울 송파구 신천동 29", places.fav1SubNameText.getText().toString());
        places.clearFav1Button.performClick();
        // In this dialog, coupon_cancel_btn carries out the deletion, as the counter returning to
        // (0/5) shows.
        dialog().findViewById(R.id.coupon_cancel_btn).performClick();
        TestSupport.settle(() -> places.countText.getText().toString().endsWith("(0/5)"));
        assertEquals(empty, places.fav1NameText.getText().toString());
        // After deletion the slot shows the empty text again and its clear button is hidden.
        assertEquals(View.GONE, places.clearFav1Button.getVisibility());
    }
}
