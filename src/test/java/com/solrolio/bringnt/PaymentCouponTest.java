/*
 * Exercises the coupon screens and the payment card screens under Robolectric against a stub
 * server, which setUp starts and logs in to, so every screen finds a session. Shared helpers read
 * what the user sees: toast() gives the last float message, shown() the visible texts of a view
 * tree, and row() the list row that contains a text once the window is laid out. Tests wait with
 * TestSupport.settle for server results to land in the screens' lists, and answer dialogs through
 * ShadowDialog.getLatestDialog.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolio.bringnt.Activity.AddNewPaymentActivity;
import com.solrolio.bringnt.Activity.CouponManagement;
import com.solrolio.bringnt.Activity.CouponSelectionActivity;
import com.solrolio.bringnt.Activity.PaymentManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import app.model.Coupon2;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons (register, list, choose) and payment cards (add, set main, delete), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCouponTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Every test starts logged in as the same user, so the server's seeded coupons and cards
        // are the ones listed.
        TestSupport.login(server, "01012345678");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of the last float message (Utils.showFloatMessage). */
    static String toast() {
        // Gives null when no toast was shown; otherwise it reads the sub_text view of the toast's
        // custom layout.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sub_text)).getText().toString();
    }

    /** The texts of the views shown. */
    static String shown(View view) {
        // Invisible or gone views and everything under them add nothing.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each text is followed by a bar, so a row reads like "A|B|", and a search for "+|"
        // matches a text that ends in "+".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Only ViewGroups recurse; views that are neither text nor group contribute nothing.
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(shown(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        View root = list.getRootView();
        // A RecyclerView binds rows only once laid out, so the whole window is measured at 1080
        // pixels wide and at most 1920 tall, then laid out; rows that would fall below that height
        // may not exist as children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        for (int n = 0; n < list.getChildCount(); n++)
            if (shown(list.getChildAt(n)).contains(text)) return list.getChildAt(n);
        // The error lists the visible texts of the whole list, to show which rows were there.
        throw new AssertionError("no row " + text + " in " + shown(list));
    }

    private CouponManagement coupons() throws Exception {
        CouponManagement screen = Robolectric.buildActivity(CouponManagement.class).setup().get();
        // The logged-in user starts with exactly one coupon on the stub server.
        TestSupport.settle(() -> screen.coupons.size() == 1);
        return screen;
    }

    private static void register(CouponManagement screen, String code) {
        screen.couponEditText.setText(code);
        screen.submitButton.performClick();
    }

    @Test
    public void aCouponCodeIsRegisteredListedAndChosen() throws Exception {
        CouponManagement screen = coupons();
        register(screen, "wash10000");
        // A valid code adds a second coupon and opens a dialog showing its discount.
        TestSupport.settle(() -> screen.coupons.size() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.discount_val)).getText().toString().contains("10,000"));
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog leaves the count label showing two coupons.
        assertEquals("보유 쿠폰 (2)", screen.couponCountText.getText().toString());
        // Usable coupons by due date: the new one (60 days) before the welcome coupon (2027-12-31).
        Coupon2 wash = screen.coupons.get(0);
        assertEquals("c-wash", wash.getMasterCouponId());
        row(screen.couponList, "세차 10,000원 할인");

        // The service form opens the selection with no extras and reads COUPONMAP from its result.
        CouponSelectionActivity select = Robolectric.buildActivity(CouponSelectionActivity.class).setup().get();
        TestSupport.settle(() -> select.coupons.size() == 2);
        // A row must be chosen before the select button returns anything.
        row(select.couponList, "세차 10,000원 할인").performClick();
        select.selectButton.performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result carries COUPONMAP with the coupon's id, its name and its price as an integer.
        HashMap<?, ?> map = (HashMap<?, ?>) shadowOf(select).getResultIntent().getSerializableExtra("COUPONMAP");
        assertEquals(wash.getId(), map.get("coupon_id"));
        assertEquals("세차 10,000원 할인", map.get("coupon_name"));
        assertEquals(10000, map.get("coupon_price"));
    }

    @Test
    public void aBlankOrUnknownCouponCodeIsRefused() throws Exception {
        CouponManagement screen = coupons();
        register(screen, "   ");
        // Whitespace-only input is refused at once, without waiting for the server.
        assertEquals("쿠폰 코드를 입력해 주세요.", toast());
        register(screen, "NOSUCHCODE");
        // An unknown code goes to the server, which refuses it; the list stays at one coupon and
        // no dialog appears.
        TestSupport.settle(() -> "유효하지 않은 쿠폰 코드입니다.".equals(toast()));
        assertEquals(1, screen.coupons.size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static AddNewPaymentActivity fill(AddNewPaymentActivity form, String number) {
        // The default expiry is written in MMyy form.
        return fill(form, number, "1230");
    }

    private static AddNewPaymentActivity fill(AddNewPaymentActivity form, String number, String expiry) {
        // Taps indCardView before filling the four fields; submitting shows either a toast for a
        // bad field or a confirmation dialog.
        form.indCardView.performClick();
        form.editTextView1.setText(number);
        form.editTextView2.setText("900115");
        form.editTextView3.setText(expiry);
        form.editTextView4.setText("12");
        form.submitBtn.performClick();
        return form;
    }

    @Test
    public void aCardIsAddedSetMainAndDeleted() throws Exception {
        ActivityController<PaymentManagement> controller = Robolectric.buildActivity(PaymentManagement.class).setup();
        PaymentManagement screen = controller.get();
        TestSupport.settle(() -> screen.paymentCards.size() == 2);
        // The add row is found by its only text, "+".
        row(screen.paymentListView, "+|").performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        AddNewPaymentActivity form = fill(Robolectric.buildActivity(AddNewPaymentActivity.class, add).setup().get(),
                "4111111111111111");
        // The form shows the number in groups of four joined by " - ".
        assertEquals("4111 - 1111 - 1111 - 1111", form.editTextView1.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(form::isFinishing);
        assertEquals("카드 VISA 가 등록되었습니다.", toast());

        // Pausing and resuming the list screen reloads the cards from the server, now three of
        // them.
        controller.pause().resume();
        TestSupport.settle(() -> screen.paymentCards.size() == 3);
        row(screen.paymentListView, "**** **** **** 1111").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prim_btn).performClick();
        // Making the new card main moves it to the front of the list.
        TestSupport.settle(() -> screen.paymentCards.size() == 3 && screen.paymentCards.get(0).getCardNo4().equals("1111"));
        // The main card's row shows the main marker.
        assertEquals(View.VISIBLE, row(screen.paymentListView, "**** **** **** 1111").findViewById(R.id.main_view).getVisibility());

        row(screen.paymentListView, "**** **** **** 1234").performClick();
        // Deleting from the card's dialog drops the list back to two cards, and only the deleted
        // card's number disappears.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        TestSupport.settle(() -> screen.paymentCards.size() == 2);
        assertFalse(shown(screen.paymentListView).contains("1234"));
        assertTrue(shown(screen.paymentListView).contains("**** **** **** 1111"));
    }

    @Test
    public void aCardIsGoodUntilTheEndOfItsExpiryMonth() throws Exception {
        // Last month's expiry is refused by the form with a toast and no dialog: if today is in
        // May, 04 with this year's yy fails.
        fill(Robolectric.buildActivity(AddNewPaymentActivity.class).setup().get(), "4111111111111111",
                LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMyy")));
        assertEquals("유효기간을 확인해 주세요.", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // The current month's expiry passes to the confirmation dialog, so a card stays valid
        // until its expiry month ends.
        fill(Robolectric.buildActivity(AddNewPaymentActivity.class).setup().get(), "4111111111111111",
                LocalDate.now().format(DateTimeFormatter.ofPattern("MMyy")));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBadCardNumberIsRefused() throws Exception {
        // Twelve digits are refused by the form itself, before any dialog.
        AddNewPaymentActivity form = fill(Robolectric.buildActivity(AddNewPaymentActivity.class).setup().get(), "411111111111");
        assertEquals("카드 번호를 확인해 주세요.", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // Sixteen digits that fail the card checksum pass the form and are refused by the server.
        form = fill(Robolectric.buildActivity(AddNewPaymentActivity.class).setup().get(), "4111111111111112");
        // Confirming sends the number to the server, whose refusal appears as a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(() -> "카드번호를 확인해 주세요.".equals(toast()));
        // The form stays open after the refusal, so the user can correct the number.
        assertFalse(form.isFinishing());
    }
}
