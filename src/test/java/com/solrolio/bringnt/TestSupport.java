/*
 * Shared set-up for the Robolectric tests. startServer makes Retrofit choose its Android platform,
 * brings up Firebase, and starts the stub server on the port every test in the JVM shares. settle
 * advances the main looper until a condition holds. login replays the app's sign-up calls and
 * saves the session the screens then read.
 */
package com.solrolio.bringnt;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.UserResponse;
import app.utils.SessionPrefs;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub server, a logged-in session, and running the main looper with the replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * A fresh stub server, on one port all through the JVM, since the app's clients keep their base URL; also the
     * host's part that Robolectric leaves out: the system creates the manifest's Firebase init provider at start.
     */
    public static StubServer startServer() throws IOException {
        // On Android, Retrofit picks its Android platform (replies on the main thread); only its platform check is
        // shown the Android VM name, since Kryo (Paper) would take the same name for a real Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs the class's static set-up now, while the property reads Dalvik.
            // That runs once per JVM, so the choice survives restoring the property.
            Class.forName("retrofit2.Platform", true, TestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // Skipped when a FirebaseApp already exists for this application, so it is never
        // initialized twice.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
        }
        String base = System.getProperty("bringnt.api.base");
        // The first start takes any free port (0). Later starts reuse the port after the URL's
        // last ':', so a URL ending in ":54321" gives 54321.
        StubServer server = StubServer.start(base == null ? 0 : Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        System.setProperty("bringnt.api.base", server.url());
        return server;
    }

    /** Runs the main looper until done says so, or fails after 20 s. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Each pass idles 50 ms of looper time and then sleeps 20 ms, so 400 passes give 20 s of
        // looper time. The condition is checked only after a pass, so even a condition that is
        // already true runs one pass.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Logs in as the app does (SMS code, verify, custom-token sign-in, session saved); returns the user. */
    public static UserResponse login(StubServer server, String phone) throws Exception {
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> send = new HashMap<>();
        send.put("phoneNumber", phone);
        // optString gives "" when the reply has no authKey, and the verify call then carries it as
        // is.
        String authKey = new JSONObject(api.sendCode(send).execute().body().string()).optString("authKey");
        HashMap<String, Object> verify = new HashMap<>();
        // The code is read from the stub server rather than from an SMS.
        verify.put("authCode", server.smsCode(phone));
        verify.put("authKey", authKey);
        UserResponse user = new Gson().fromJson(api.verifyCode(verify).execute().body().string(), UserResponse.class);
        Task<AuthResult> signIn = FirebaseAuth.getInstance().signInWithCustomToken(user.getData().getCustomToken());
        // isComplete also turns true when the sign-in fails, so this waits for the outcome without
        // checking it.
        settle(signIn::isComplete);
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserName(context, user.getData().getName());
        SessionPrefs.saveUserSession(context, user.getData().getId(), user.getData().getAccessToken(), user.getData().getPhone());
        return user;
    }
}
