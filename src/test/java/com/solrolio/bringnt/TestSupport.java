package com.solrolio.bringnt;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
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

    /** A fresh stub server, on one port all through the JVM, since the app's clients keep their base URL. */
    public static StubServer startServer() throws IOException {
        String base = System.getProperty("bringnt.api.base");
        StubServer server = StubServer.start(base == null ? 0 : Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
        System.setProperty("bringnt.api.base", server.url());
        return server;
    }

    /** Runs the main looper until done says so, or fails after 20 s. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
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
        String authKey = new JSONObject(api.sendCode(send).execute().body().string()).optString("authKey");
        HashMap<String, Object> verify = new HashMap<>();
        verify.put("authCode", server.smsCode(phone));
        verify.put("authKey", authKey);
        UserResponse user = new Gson().fromJson(api.verifyCode(verify).execute().body().string(), UserResponse.class);
        Tasks.await(FirebaseAuth.getInstance().signInWithCustomToken(user.getData().getCustomToken()), 10, TimeUnit.SECONDS);
        Context context = RuntimeEnvironment.getApplication();
        SessionPrefs.saveUserName(context, user.getData().getName());
        SessionPrefs.saveUserSession(context, user.getData().getId(), user.getData().getAccessToken(), user.getData().getPhone());
        return user;
    }
}
