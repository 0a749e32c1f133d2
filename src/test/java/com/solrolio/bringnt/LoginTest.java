/*
 * Drives the login and sign-up screens under Robolectric against a StubServer that each test
 * starts in setUp and stops in tearDown. Static helpers type input key by key, submit a number and
 * wait, read the showing dialog, and pull recorded starts until one of a wanted activity class
 * appears. Robolectric only records activity starts, so each test builds the next screen itself
 * from the intent it got. Every test begins online. Tests that call permitted() first expect login
 * to go straight to MainActivity rather than to PermissionAccess.
 */
package com.solrolio.bringnt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solrolio.bringnt.Activity.LoginActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.OfflineMainActivity;
import com.solrolio.bringnt.Activity.PermissionAccess;
import com.solrolio.bringnt.Activity.SignupTermActivity;
import com.solrolio.bringnt.Activity.SignupWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.utils.SessionPrefs;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by SMS code, sign up through the identity page, the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The stub server already has a user for KNOWN, so it logs in. NEW has none, so sending it a
     * code brings the not-registered dialog and the sign-up path.
     */
    static final String KNOWN = "01012345678", NEW = "01055501234";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Firebase keeps its apps in a static registry, so it is cleared before the manifest's
        // init provider is set up again for this test's application.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrolio.bringnt.firebaseinitprovider");
        // Tests that want the network gone change the shadow state after this.
        online();
    }

    /** The phone is online: the active network has internet. */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A capabilities object with NET_CAPABILITY_INTERNET is attached to whatever network the
        // shadow reports as active.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The permission screen was done before and its permissions are granted. */
    static void permitted() {
        // Grants these three permissions and sets ISFIRSTLAUNCH in the BringANDT preferences.
        // After a login that calls this, MainActivity starts directly. The first test skips it and
        // gets PermissionAccess instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // commit writes synchronously, so the flag is stored before the login screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("BringANDT", 0).edit().putBoolean("ISFIRSTLAUNCH", true).commit();
    }

    /** The login screen as the splash screen starts it after a failed auto-login. */
    static LoginActivity startLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("auth", "bringnt").putExtra("FAILED_VIEW", true);
        // setup() runs create, start and resume, so the views are ready when the screen is
        // returned.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the text key by key. */
    static void type(EditText field, String text) {
        field.requestFocus();
        // Appending one char at a time makes any text watcher on the field see each key
        // separately, as typing would.
        for (char c : text.toCharArray()) field.getText().append(c);
    }

    /** Types the number, asks for a code, waits for the code view or a dialog. */
    static void sendCode(LoginActivity login, String phone) throws InterruptedException {
        type(login.phoneNumberInput, phone);
        login.submitButton.performClick();
        // A registered number shows the code view, an unknown one a dialog instead. The wait ends
        // on either, and the caller checks which one it got.
        TestSupport.settle(() -> login.otpViewLayout.getVisibility() == View.VISIBLE || shownDialog() != null);
    }

    private void enterCode(LoginActivity login, String code) {
        type(login.otpCodeInput, code);
        login.otpSubmitButton.performClick();
    }

    static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps the last dialog even after dismissal, so a dismissed one counts as
        // none. Callers that dereference the result assume a dialog is showing.
        return d != null && d.isShowing() ? d : null;
    }

    static String dialogText() {
        View root = shownDialog().getWindow().getDecorView();
        // Heading and subtext are joined by a bar, so an empty heading gives text that starts with
        // the bar.
        return ((TextView) root.findViewById(R.id.dialog_heading)).getText() + "|"
                + ((TextView) root.findViewById(R.id.dialog_subtext)).getText();
    }

    /** Waits for a start of the type (passing over other intents). */
    static Intent started(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] out = new Intent[1];
        // Each getNextStartedActivity call removes the oldest recorded start, so starts of other
        // types ahead of the wanted one are used up and lost. The one-element array lets the
        // lambda hand the match out.
        TestSupport.settle(() -> (out[0] = shadowOf(activity).getNextStartedActivity()) != null
                && out[0].getComponent() != null && out[0].getComponent().getClassName().equals(type.getName()));
        return out[0];
    }

    /** The identity page's script hands its result to the bridge. */
    private static void identityVerified(SignupWebView page, String name, String phone) throws Exception {
        // Takes the JavaScript interface registered on the page's WebView and calls its
        // _callHandler by reflection. It passes a PASS handler and a JSON array with the name, the
        // phone, a fixed birthday, and DI and CI values built from the phone.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("flutter_inappwebview");
        bridge.getClass().getMethod("_callHandler", String.class, String.class, String.class).invoke(bridge, "PASS", "result",
                "[{\"userName\":\"" + name + "\",\"phoneNumber\":\"" + phone + "\",\"birthDay\":\"19990101\","
                        + "\"dupInfo\":\"DI-" + phone + "\",\"connInfo\":\"CI-" + phone + "\"}]");
    }

    @Test
    public void aKnownNumberLogsInWithTheLoggedCodeAndThePermissionScreenLeadsToMain() throws Exception {
        LoginActivity login = startLogin();
        sendCode(login, KNOWN);
        // The eleven digits show with hyphens after the third and seventh.
        assertEquals("010-1234-5678", login.phoneNumberInput.getText().toString());
        enterCode(login, server.smsCode(KNOWN));
        Intent perm = started(login, PermissionAccess.class);
        String id = perm.getStringExtra("userId");
        assertEquals(id, SessionPrefs.getUserId(login));
        assertEquals(perm.getStringExtra("accessToken"), SessionPrefs.getAccessToken(login));

        PermissionAccess access = Robolectric.buildActivity(PermissionAccess.class, perm).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(access).getLastRequestedPermission();
        // Five permissions are requested here, ACCESS_FINE_LOCATION among them, while permitted()
        // grants ACCESS_BACKGROUND_LOCATION.
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for each of the
        // five results.
        access.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[5]);
        access.findViewById(R.id.perm_submit_btn).performClick();
        assertEquals(id, started(access, MainActivity.class).getStringExtra("userId"));
        assertTrue(SessionPrefs.isFirstLaunch(access));
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        LoginActivity login = startLogin();
        sendCode(login, KNOWN);
        // Picks a code that surely differs from the logged one: 1111 only when the real code is
        // 0000.
        enterCode(login, server.smsCode(KNOWN).equals("0000") ? "1111" : "0000");
        TestSupport.settle(() -> shownDialog() != null);
        // The error dialog has an empty heading and the invalid_number string as its subtext.
        assertEquals("|" + login.getString(R.string.invalid_number), dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No screen is started and no token is stored, which SessionPrefs reports as an empty
        // string.
        assertEquals("", SessionPrefs.getAccessToken(login));
    }

    @Test
    public void onlyAWholeNumberIsSentAnotherNumberReturnsToItAndAResentCodeLogsIn() throws Exception {
        permitted();
        LoginActivity login = startLogin();
        type(login.phoneNumberInput, "0101234567");
        // Ten digits format as 010-1234-567 and are not a whole number. The submit below therefore
        // sends no SMS, which the null code from the server confirms.
        assertEquals("010-1234-567", login.phoneNumberInput.getText().toString());
        login.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.smsCode(KNOWN));
        // One more digit completes the KNOWN number, and this submit sends the first code.
        sendCode(login, "8");
        login.useAnotherNumberButton.performClick();
        assertEquals(View.VISIBLE, login.loginViewLayout.getVisibility());
        // Back on the number screen the field still holds the number, so submitting with nothing
        // typed sends the second code.
        sendCode(login, "");
        assertTrue(!login.otpResendButton.isEnabled());
        // The resend button starts disabled. It is clicked only after the main looper's clock
        // moves three minutes forward, and its confirmation dialog is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        login.otpResendButton.performClick();
        shownDialog().findViewById(R.id.ok_btn).performClick();
        // Three SMS entries for KNOWN in the server log mean the resent code went out. Only the
        // newest code from smsCode is entered.
        TestSupport.settle(() -> server.log.stream().filter(l -> l.startsWith("SMS " + KNOWN)).count() == 3
                && login.otpSubmitButton.getVisibility() == View.VISIBLE);
        enterCode(login, server.smsCode(KNOWN));
        // Because permitted() ran, login goes straight to MainActivity with the stored user id.
        assertEquals(started(login, MainActivity.class).getStringExtra("userId"), SessionPrefs.getUserId(login));
    }

    @Test
    public void aLoginThatFindsNoNetworkOpensTheOfflineScreenWhichLogsOut() throws Exception {
        permitted();
        LoginActivity login = startLogin();
        sendCode(login, KNOWN);
        enterCode(login, server.smsCode(KNOWN));
        // The phone loses its network while the code is verified.
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // Both legacy network types are marked DISCONNECTED through NetworkInfo. The capabilities
        // set by online() are left as they were.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
                    NetworkInfo.State.DISCONNECTED));
        // Login then starts OfflineMainActivity instead of MainActivity, carrying the stored user
        // id.
        Intent intent = started(login, OfflineMainActivity.class);
        String id = SessionPrefs.getUserId(login);
        assertEquals(id, intent.getStringExtra("userId"));
        OfflineMainActivity offline = Robolectric.buildActivity(OfflineMainActivity.class, intent).setup().get();
        assertEquals(id, offline.userId);

        // The log-out item asks for confirmation. After OK the app starts LoginActivity and the
        // stored token is empty.
        offline.findViewById(R.id.lin_log_out).performClick();
        shownDialog().findViewById(R.id.ok_btn).performClick();
        started(offline, LoginActivity.class);
        assertEquals("", SessionPrefs.getAccessToken(offline));
    }

    @Test
    public void aNewNumberSignsUpThroughTheIdentityPageAndLandsOnMain() throws Exception {
        permitted();
        LoginActivity login = startLogin();
        sendCode(login, NEW);
        // An unknown number gives a dialog with not_registered as heading and not_registered_info
        // as subtext. OK leads to the terms screen.
        assertEquals(login.getString(R.string.not_registered) + "|" + login.getString(R.string.not_registered_info), dialogText());
        shownDialog().findViewById(R.id.ok_btn).performClick();
        SignupTermActivity term = Robolectric.buildActivity(SignupTermActivity.class,
                started(login, SignupTermActivity.class)).setup().get();
        // Two of the three term boxes leave submit disabled. Checking the location terms as well
        // enables it.
        term.check_service_terms.performClick();
        term.priv_policy.performClick();
        assertTrue(!term.termSubmit.isEnabled());
        term.loc_terms.performClick();
        term.termSubmit.performClick();
        // The terms screen starts the identity page, whose bridge gets the verified result.
        // Sign-up then starts MainActivity, stores the name and id, and the server log records the
        // sign-up under that id.
        SignupWebView page = Robolectric.buildActivity(SignupWebView.class, started(term, SignupWebView.class)).setup().get();
        identityVerified(page, "박새봄", NEW);
        String id = started(page, MainActivity.class).getStringExtra("userId");
        assertEquals("박새봄", SessionPrefs.getUserName(page));
        assertEquals(id, SessionPrefs.getUserId(page));
        assertTrue(server.log.contains("signed up " + NEW + " as " + id));
    }

    @Test
    public void aSignUpTheServerRefusesReturnsToLogin() throws Exception {
        // Opens the identity page directly with only the auth extra and reports the KNOWN number,
        // which already has a user. The refusal shows a toast with code E1 and returns to
        // LoginActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupWebView.class).putExtra("auth", "bringnt");
        SignupWebView page = Robolectric.buildActivity(SignupWebView.class, intent).setup().get();
        identityVerified(page, "김민준", KNOWN);
        started(page, LoginActivity.class);
        assertEquals("회원가입에 실패하였습니다.(E1)", ShadowToast.getTextOfLatestToast());
    }
}
