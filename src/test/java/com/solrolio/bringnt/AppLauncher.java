/*
 * Starts the app under Robolectric as a device would and walks it screen by screen. start opens
 * the launch intent, settle runs the looper until the app asks for its next Activity, and show
 * prints every visible text and draws the window to a PNG. The loop ends after bringnt.screens
 * screens, or when no new Activity is asked for within the wait.
 */
package com.solrolio.bringnt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README): the stub server up, the app started from its manifest (the
 * Application, then the launcher Activity), each Activity that the app starts followed; every screen's texts are
 * printed and drawn to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        // -Dbringnt.phone=NUMBER: the start finds that user's session stored, as a login leaves it
        if (System.getProperty("bringnt.phone") != null) TestSupport.login(server, System.getProperty("bringnt.phone"));
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solrolio.bringnt");
        // Six screens by default; -Dbringnt.screens overrides the count.
        int screens = Integer.getInteger("bringnt.screens", 6);
        File[] old = new File("target/screens").listFiles();
        // Removes earlier runs' PNGs so that only this run's screens are left; listFiles returns
        // null when the folder is missing.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        for (int n = 1; next != null && n <= screens; n++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass(next), next).setup();
            // Each built Activity stays created, and the next intent it starts becomes the next
            // screen.
            next = settle(shadowOf(RuntimeEnvironment.getApplication()));
            show(n, controller.get());
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Runs the main looper, with the server's replies, until the app starts another of its Activities or 20 s pass;
     * what it asks of other apps (no component) is printed.
     */
    static Intent settle(ShadowApplication app) throws InterruptedException {
        // 200 rounds of 100 ms idle looper time make up the 20 s. Each round also sleeps 20 ms of
        // real time so server threads can reply.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = app.getNextStartedActivity();
            // Intents with no component go to other apps, so they are only printed and the wait
            // goes on.
            if (started != null && started.getComponent() == null) System.out.println("== to another app: " + started);
            else if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    static void show(int n, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + n + " " + activity.getClass().getSimpleName() + ":" + texts);
        // A window not yet laid out has zero size, and createBitmap refuses a zero width or
        // height, so 1 is the floor.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collect(View view, StringBuilder texts) {
        // An invisible view is skipped together with all its children; texts of visible views are
        // gathered depth-first as " [text]".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
