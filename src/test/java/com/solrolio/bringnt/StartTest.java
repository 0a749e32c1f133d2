/*
 * Robolectric tests of SplashActivity's start-up branches, each against a fresh stub server. A
 * session is prepared through TestSupport.login, or a forged token is stored in SessionPrefs.
 * startApp then launches the splash screen, and started() drains the application's recorded
 * activity starts until the wanted screen appears. The stub server's log shows which calls reached
 * it.
 */
package com.solrolio.bringnt;

import android.content.Intent;
import android.util.Base64;

import com.solrolio.bringnt.Activity.LoginActivity;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.OfflineMainActivity;
import com.solrolio.bringnt.Activity.SecurityGuardActivity;
import com.solrolio.bringnt.Activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.UserResponse;
import app.utils.SessionPrefs;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash auto-login -> Main, OfflineMain or Login) and the integrity check (-> guard screen). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedTokenStartsMainWithTheSession() throws Exception {
        // login stores a real session in prefs, which the splash screen then finds and uses to
        // sign in.
        UserResponse user = TestSupport.login(server, "01012345678");
        Intent main = startApp();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(user.getData().getId(), main.getStringExtra("userId"));
        // the token login's fresh token is the one handed on and stored
        assertEquals(SessionPrefs.getAccessToken(RuntimeEnvironment.getApplication()), main.getStringExtra("accessToken"));
        // The splash screen's token sign-in issues a new token; it is both stored and passed to
        // Main, and it differs from the one login got.
        assertFalse(user.getData().getAccessToken().equals(main.getStringExtra("accessToken")));
        assertTrue(logged("POST /auth/signInWithCustomToken -> 200"));
    }

    @Test
    public void refusedIntegrityCheckStartsTheGuard() throws Exception {
        Intent guard = started(SecurityGuardActivity.class);
        // Both flags are set, so the guard starts a new task and clears the old one rather than
        // stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, guard.getFlags());
        SecurityGuardActivity screen = Robolectric.buildActivity(SecurityGuardActivity.class, guard).setup().get();
        assertNotNull(screen.findViewById(android.R.id.content));
    }

    @Test
    public void withoutStoredTokenTheStartGoesToLogin() throws Exception {
        Intent login = startApp();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The Login screen is reached with FAILED_VIEW set to true.
        assertTrue(login.getBooleanExtra("FAILED_VIEW", false));
    }

    @Test
    public void refusedTokenGoesOfflineWhileUnexpiredElseToLogin() throws Exception {
        // The server refuses the forged token either way. Expiring an hour ahead leads to
        // OfflineMain, and an hour past leads to Login, so the choice rests on the token's own exp
        // claim.
        store(forgedToken(3600));
        assertEquals(OfflineMainActivity.class.getName(), startApp().getComponent().getClassName());
        store(forgedToken(-3600));
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void networkFailureGoesOfflineWithAValidTokenElseToLogin() throws Exception {
        TestSupport.login(server, "01012345678");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle(() -> logged("/app/version -> 200"));
        Thread.sleep(500); // the reply reaches the app; its callback waits for the main looper, so the next call fails
        // Stopped after the version reply, so the splash screen's next call fails on the network.
        server.stop();
        assertEquals(OfflineMainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void versionCheckComparesNumbersPartByPart() {
        // The second argument is supported when it is not greater than the third. "2.10.0" passes
        // because 10 > 6 is compared as numbers; as strings, "2.10.0" would sort before "2.6.1". A
        // null context is enough on these paths.
        assertTrue(SplashActivity.isVersionSupported(null, "2.6.1", "2.10.0"));
        assertTrue(SplashActivity.isVersionSupported(null, "2.6.1", "2.6.1"));
        assertFalse(SplashActivity.isVersionSupported(null, "2.7.0", "2.6.9"));
    }

    private boolean logged(String line) {
        synchronized (server.log) {
            // Read under the log's lock, since the server's threads may append to it while the
            // test polls.
            return server.log.stream().anyMatch(l -> l.contains(line));
        }
    }

    /** Starts the launcher Activity as the system does; returns the screen it goes to next. */
    private Intent startApp() throws Exception {
        // The same launch intent the launcher would use, taken from the package manager.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        return nextScreen();
    }

    /** The next Activity started other than the guard (which follows the integrity check 5 s after the start). */
    private Intent nextScreen() throws Exception {
        return started(null);
    }

    /** Runs the app until it starts the Activity (null: any but the guard); returns its intent. */
    private Intent started(Class<?> activity) throws Exception {
        Intent[] next = new Intent[1];
        TestSupport.settle(() -> {
            // Each pass drains every recorded start and keeps the last match. An intent without a
            // component gets the name "null", which never equals a class name but does count as
            // "any but the guard".
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                String name = String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName());
                if (activity == null ? !name.equals(SecurityGuardActivity.class.getName()) : name.equals(activity.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static void store(String token) {
        // Only the token varies; the user id and phone number are fixed.
        SessionPrefs.saveUserSession(RuntimeEnvironment.getApplication(), "650000000000000000000001", token, "01012345678");
    }

    /** A token shaped like the server's, expiring in the given seconds, that the server doesn't know. */
    private static String forgedToken(long seconds) {
        // exp is in epoch seconds. For example, seconds = 3600 gives an expiry one hour after now,
        // and -3600 one hour before.
        String claims = "{\"sub\":\"650000000000000000000001\",\"typ\":\"access\",\"exp\":" + (System.currentTimeMillis() / 1000 + seconds) + "}";
        // A fixed header and an unpadded URL-safe payload, joined with dots in three parts like
        // the server's tokens. The literal "forged" signature is what the server refuses.
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".forged";
    }
}
