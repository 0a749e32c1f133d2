/*
 * Robolectric tests of key sharing across the main screen, the share screen and the contact
 * picker, each run against a fresh stub server. A fake contacts provider answers under the
 * "com.android.contacts" authority. The tests expect A's car 12가3456 to start shared with B, who
 * is listed as 이서연. Helpers open Main for a phone, follow its key menu to the share screen, run
 * the contact picker and hand its result back, and release a share by tapping its row. Rows are
 * found after a forced layout, by matching the concatenated texts of their views.
 */
package com.solrolio.bringnt;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.ContactListActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.ShareMainActivity;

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

import app.model.UserResponse;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Key sharing: the owner shares a key from the contacts or a typed number and releases it; a shared user cancels. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A owns the car and B is the shared user; CAR is only passed as the "deviceId" extra when the
     * contact picker is started directly.
     */
    static final String A = "01012345678", B = "01098765432", CAR = "660000000000000000000001";
    private StubServer server;

    /** The phone's contacts, as the contacts provider serves Phone rows (id, name, number, photo), by name. */
    public static class Contacts extends ContentProvider {
        /**
         * Set in `setUp` before the provider is registered. Each row must hold as many values as
         * the query's projection has columns, or `addRow` throws `IllegalArgumentException`.
         */
        static Object[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the selection, arguments and sort, so every query gets all rows and any
            // filtering or grouping is left to the activity.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing and report no change.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Two contacts share the name 이서연; one of them has B's number, written with dashes.
        Contacts.rows = new Object[][]{{"1", "박지훈", "010-5555-0100", null}, {"2", "이서연", "010-9876-5432", null},
                {"3", "이서연", "010-1111-2222", null}};
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Granted up front, so the contact picker loads at once; the permission test takes it
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user's Main, settled until its car list is loaded. */
    private MainActivity main(String phone) throws Exception {
        UserResponse user = TestSupport.login(server, phone);
        // The login response supplies the user id and access token that Main expects as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("auth", "bringnt")
                .putExtra("userId", user.getData().getId()).putExtra("accessToken", user.getData().getAccessToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // A user with no cars never fills `carModels`, so showing the empty layout also ends the
        // wait.
        TestSupport.settle(() -> main.bannerMap != null && (main.carModels.size() > 0 || main.emptyCarLayout.getVisibility() == View.VISIBLE));
        return main;
    }

    private static String cars(MainActivity main) {
        StringBuilder sb = new StringBuilder();
        // Plates, each followed by '|'; empty when the user has no cars.
        for (app.model.CarInfo car : main.carModels) sb.append(car.getRegistrationNumber()).append('|');
        return sb.toString();
    }

    /** A's ShareMain for the shared car, started from Main's key menu, settled until the share list is shown. */
    private ShareMainActivity shareMain() throws Exception {
        MainActivity main = main(A);
        main.keyMoreButton.performClick();
        main.findViewById(R.id.keyShareButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareMainActivity.class.getName(), intent.getComponent().getClassName());
        ShareMainActivity share = Robolectric.buildActivity(ShareMainActivity.class, intent).setup().get();
        // The share count text is filled only once the share list has come back from the server.
        TestSupport.settle(() -> share.shareCountTextView.getText().length() > 0);
        return share;
    }

    static void layOut(View view) {
        // Width is exactly 1080 and height at most 1920, so the window is laid out at its own
        // measured height and lists create their rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    static String texts(View view) {
        // A `TextView` returns its text followed by '|'; groups concatenate their children
        // depth-first.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) sb.append(texts(((ViewGroup) view).getChildAt(n)));
        return sb.toString();
    }

    static View row(RecyclerView list, String text) {
        layOut(list.getRootView());
        for (int n = 0; n < list.getChildCount(); n++)
            if (texts(list.getChildAt(n)).contains(text)) return list.getChildAt(n);
        // The message lists everything the list shows, to tell what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
    }

    /** ContactListActivity as ShareMain starts it (3399); searches, picks the contact, says yes; its result goes back to ShareMain. */
    private Intent pick(ShareMainActivity share, String search, String name) throws Exception {
        share.selectButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(share).getNextStartedActivityForResult();
        // 3399 is the request code the share screen uses for the contact picker.
        assertEquals(3399, started.requestCode);
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, started.intent).setup().get();
        // Three contacts but two rows: the two 이서연 entries make one row.
        assertEquals(2, contacts.adapter.getItemCount()); // one row per name
        ((EditText) contacts.findViewById(R.id.searchEditText)).setText(search);
        assertEquals(1, contacts.adapter.getItemCount());
        row(contacts.findViewById(R.id.recyclerView), name).performClick();
        yes();
        // The picker finishes on its own once the share request returns; only then are its result
        // code and intent set.
        TestSupport.settle(contacts::isFinishing);
        Intent result = shadowOf(contacts).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // Delivered with the request's own intent, as the share screen would receive it.
        shadowOf(share).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    /** Taps the share row of the name and releases it (popup_share_release, keyShareRelease), settled until the row goes. */
    private static void unshare(ShareMainActivity share, String name) throws Exception {
        row(share.recyclerView, name).performClick();
        yes();
        // Releasing the last share may hide the list instead of removing a visible row, so either
        // ends the wait.
        TestSupport.settle(() -> !texts(share.recyclerView).contains(name) || share.recyclerView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aCarReplyThatArrivesAfterTheScreenIsClosedIsDropped() throws Exception {
        MainActivity main = main(A);
        main.keyMoreButton.performClick();
        main.findViewById(R.id.keyShareButton).performClick();
        // The share screen is destroyed right after creation, while its car request is still
        // pending.
        Robolectric.buildActivity(ShareMainActivity.class, shadowOf(main).getNextStartedActivity()).create().destroy();
        TestSupport.settle(() -> server.log.toString().contains("customerInReg"));
        // Real time for the server's reply to arrive; idling the looper then runs its callback
        // against the destroyed screen, and the test passes if nothing throws.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerReleasesAShareAndTheCarLeavesTheSharedUsersList() throws Exception {
        ShareMainActivity share = shareMain();
        assertEquals("12가3456", share.carNumberTextView.getText().toString());
        unshare(share, "이서연");
        assertEquals(View.VISIBLE, share.noShareUserTextView.getVisibility());
        assertTrue(share.resultBottomTextView.getText().toString().contains("이서연"));
        // A fresh Main for B no longer lists the released car.
        assertEquals("", cars(main(B)));
    }

    @Test
    public void ownerSharesWithAContactAndTheSharedUserSeesTheCar() throws Exception {
        ShareMainActivity share = shareMain();
        // The existing share with B is released first; otherwise B would be refused as already
        // shared.
        unshare(share, "이서연");
        Intent result = pick(share, "98765", "이서연");
        assertTrue(result.getBooleanExtra("shareSuccess", false));
        TestSupport.settle(() -> share.recyclerView.getVisibility() == View.VISIBLE);
        // The new share row shows B's number without dashes.
        row(share.recyclerView, "01098765432");
        assertTrue(share.resultBottomTextView.getText().toString().contains("이서연"));
        assertEquals("12가3456|", cars(main(B)));
    }

    @Test
    public void ownerSharesByATypedNumber() throws Exception {
        ShareMainActivity share = shareMain();
        unshare(share, "이서연");
        share.phoneEditText.setText(B);
        share.selectButton.performClick();
        TestSupport.settle(() -> ShadowDialog.getLatestDialog().isShowing());
        yes();
        TestSupport.settle(() -> share.recyclerView.getVisibility() == View.VISIBLE);
        row(share.recyclerView, "이서연");
        assertEquals("", share.phoneEditText.getText().toString());
        // Matches a whole log line, not a substring.
        assertTrue(server.log.contains("key of 12가3456 shared with 01098765432"));
    }

    @Test
    public void contactErrorsComeBackToShareMain() throws Exception {
        ShareMainActivity share = shareMain();
        // already shared: the server's message
        Intent already = pick(share, "이서", "이서연");
        // The server refuses a repeated share with reason "already", and its message is shown on
        // the share screen.
        assertEquals("already", already.getStringExtra("reason"));
        assertEquals("이미 공유된 사용자입니다.", share.resultBottomTextView.getText().toString());
        // not a user: the number is kept as an unregistered share
        Intent notUser = pick(share, "박", "박지훈");
        assertEquals("notRegUser", notUser.getStringExtra("reason"));
        // The unregistered number is added beside B's share, giving two entries.
        TestSupport.settle(() -> share.shareUserAdapter.items.size() == 2);
        row(share.recyclerView, "010-5555-0100");
    }

    @Test
    public void contactsAskForThePermissionFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class)
                .putExtra("auth", "bringnt").putExtra("deviceId", CAR).putExtra("accessToken", "t");
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        // 1234 is the request code the picker uses when it asks for the contacts permission; until
        // the answer comes the list is empty.
        assertEquals(1234, shadowOf(contacts).getLastRequestedPermission().requestCode);
        assertEquals(0, contacts.adapter.getItemCount());
        contacts.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial only shows a toast; a later grant loads the contacts, two rows after grouping.
        assertEquals(contacts.getString(R.string.require_permission), ShadowToast.getTextOfLatestToast());
        contacts.onRequestPermissionsResult(1234, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, contacts.adapter.getItemCount());
    }

    @Test
    public void typedNumberErrors() throws Exception {
        ShareMainActivity share = shareMain();
        // not a user: kept (dashed) as an unregistered share, and it can be taken off the list
        share.phoneEditText.setText("01055550100");
        // No confirmation dialog is clicked here; the number still joins the list as a second
        // entry.
        share.selectButton.performClick();
        TestSupport.settle(() -> share.shareUserAdapter.items.size() == 2);
        // The typed number is shown with dashes and labelled as an unregistered client.
        assertTrue(texts(row(share.recyclerView, "010-5555-0100")).contains(share.getString(R.string.unregistered_client)));
        unshare(share, "010-5555-0100");
        assertEquals(1, share.shareUserAdapter.items.size());
        // oneself: the share is refused with the server's message
        share.phoneEditText.setText(A);
        share.selectButton.performClick();
        TestSupport.settle(() -> ShadowDialog.getLatestDialog().isShowing());
        yes();
        // Sharing with one's own number is refused by the server with this message, and the list
        // keeps its single entry.
        TestSupport.settle(() -> share.resultBottomTextView.getText().toString().equals("본인에게는 공유할 수 없습니다."));
        assertEquals(1, share.shareUserAdapter.items.size());
    }

    @Test
    public void sharedUserCancelsTheShareFromMain() throws Exception {
        MainActivity main = main(B);
        assertEquals("12가3456|", cars(main));
        main.keyMoreButton.performClick();
        main.findViewById(R.id.keyReleaseButton).performClick();
        // `ok_btn` confirms the release.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        TestSupport.settle(() -> main.carModels.isEmpty());
        assertEquals(View.VISIBLE, main.emptyCarLayout.getVisibility());
        // A fresh Main for B still shows no car, so the release reached the server.
        assertEquals("", cars(main(B)));
    }
}
