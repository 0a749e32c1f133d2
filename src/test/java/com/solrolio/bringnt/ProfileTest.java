/*
 * Robolectric tests for logging out and deleting the account against a stub server with a real
 * login. setUp starts the server, resets Firebase and runs its init provider again, marks the
 * device online and logs in. start() then opens an activity with the extras the login flow passes
 * on. Dialogs are followed by always taking the latest one shown, so each step assumes the
 * previous click opened the next dialog.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.solrolio.bringnt.Activity.LoginActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.ProfileActivity;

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

/** Log out from the main screen (the offline one: LoginTest), the profile and the account deletion by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Used to log in, to read the SMS code from the stub server and as the phone shown on the
     * profile.
     */
    static final String PHONE = "01012345678";
    private StubServer server;
    /**
     * Set by the login in setUp; supplies the user id and access token for start() and the API
     * calls.
     */
    private UserResponse user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clearing the Firebase instances and registering the init provider again under the app's
        // authority gives each test a freshly initialised default app.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.solrolio.bringnt.firebaseinitprovider");
        LoginTest.online();
        user = TestSupport.login(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Started with the extras the login screen gives the main screens and they give the profile. */
    private <T extends Activity> T start(Class<T> type) {
        // auth, userId and accessToken are the extras the main screens and the profile read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("auth", "bringnt")
                .putExtra("userId", user.getData().getId()).putExtra("accessToken", user.getData().getAccessToken());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Dialog dialog() {
        // Returns the Dialog itself, unlike ServiceFormTest.dialog, which returns its decor view.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void logOutFromMainEmptiesThePushTokenAndReturnsToLogin() throws Exception {
        // A push token is stored first so logging out has one to empty.
        HashMap<String, Object> token = new HashMap<>();
        token.put("firebaseToken", "fcm-token-1");
        ApiClients.getClient_long().create(MainApiService.class).putCustomer(user.getData().getAccessToken(), token).execute();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.lin_log_out).performClick();
        // The logout asks for confirmation before it acts.
        dialog().findViewById(R.id.ok_btn).performClick();
        LoginTest.started(main, LoginActivity.class);
        assertEquals("", SessionPrefs.getAccessToken(main));
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
        // The server is asked with the old token; an empty firebaseToken shows the logout cleared
        // the token on the server, not only on the device.
        assertEquals("", new JSONObject(api.loginWithToken(user.getData().getAccessToken(), new HashMap()).execute().body()
                .string()).getJSONObject("data").getString("firebaseToken"));
    }

    @Test
    public void profileShowsTheUserAndADeletedAccountCanNoLongerLogIn() throws Exception {
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("김민준", profile.userNameText.getText().toString());
        assertEquals(PHONE, profile.userPhoneText.getText().toString());
        // The profile's button opens a dialog with a button of the same id; clicking that moves on
        // to the SMS step, where the phone comes prefilled.
        profile.findViewById(R.id.button_sign_out).performClick();
        dialog().findViewById(R.id.button_sign_out).performClick();
        assertEquals(PHONE, ((EditText) dialog().findViewById(R.id.edit_phone)).getText().toString());
        dialog().findViewById(R.id.button_request_code).performClick();
        // The code field appears only after the server answers the code request.
        TestSupport.settle(() -> dialog().findViewById(R.id.edit_code) != null);
        // The code is read from the stub server for this phone.
        LoginTest.type(dialog().findViewById(R.id.edit_code), server.smsCode(PHONE));
        dialog().findViewById(R.id.button_sign_out).performClick();
        TestSupport.settle(() -> dialog().findViewById(R.id.text_title) != null);
        assertEquals(profile.getString(R.string.sign_out_success_title),
                ((TextView) dialog().findViewById(R.id.text_title)).getText().toString());
        dialog().findViewById(R.id.button_confirm).performClick();
        // After confirming, the login screen opens with no session token, and requesting a code
        // for the same number now gets the not-registered dialog.
        Intent next = LoginTest.started(profile, LoginActivity.class);
        assertEquals("", SessionPrefs.getAccessToken(profile));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        LoginTest.sendCode(login, PHONE);
        assertEquals(login.getString(R.string.not_registered) + "|" + login.getString(R.string.not_registered_info),
                LoginTest.dialogText());
    }
}
