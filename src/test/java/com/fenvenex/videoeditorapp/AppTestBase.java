/*
 * Shared base for the app's Robolectric tests. Before each test it resets the ad counter, starts
 * the promo server replacement on a free port over a fresh temp folder, and points the static
 * ApiUrls fields at it; after each test it stops the server. Subclasses launch activities, drain
 * the main looper with idle or poll with waitFor, seed and inspect the server's files with write
 * and read, and consume started intents with started. The ApiUrls fields are static, so
 * startServer has to run before any activity that makes requests.
 */
package com.fenvenex.videoeditorapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.promo.core.config.ApiUrls;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import promo.PromoServer;

/** Starts the app as a device would, against the promo server replacement on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    /**
     * Temp folder the server reads and writes; tests seed it with write and inspect it with read.
     */
    protected File data;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The counter is static, so without this reset a count left by an earlier test would carry
        // into the next one.
        ApiUrls.adCounter = 0;
        data = Files.createTempDirectory("promo").toFile();
        // Port 0 lets the OS pick a free port; the port actually bound is read back on the next
        // line to build the base URL.
        server = PromoServer.start(0, data);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiUrls.apiUrl = base + "/api";
        ApiUrls.installUrl = base + "/install";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    protected void write(String name, String content) throws IOException {
        // Overwrites any existing file of that name; the bytes use the platform default charset.
        Files.write(new File(data, name).toPath(), content.getBytes());
    }

    /** A file of the server's data folder; "" while it doesn't exist. */
    protected String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(data, name).toPath()));
        } catch (IOException e) {
            // Returning "" for a missing file lets waitFor conditions poll before the server has
            // written anything.
            return "";
        }
    }

    /** MainActivity from the launcher intent, as the device's launcher starts it. */
    protected ActivityController<MainActivity> launch() {
        // The launch intent is resolved from the manifest's launcher entry; setup then drives the
        // activity through create, start and resume.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are already due, without advancing the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 seconds. Each round first drains the main looper
        // so results posted back from background threads are delivered before the condition is
        // checked.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    protected Intent started() {
        // Each call removes one intent from the queue and returns null once it is empty, so a null
        // assertion only holds after earlier intents were consumed.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static File videosDir(String... names) throws IOException {
        // mkdirs and createNewFile leave an existing folder and existing files in place, so calls
        // can add files to what is already there.
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Maker/videos");
        dir.mkdirs();
        for (String name : names) {
            new File(dir, name).createNewFile();
        }
        return dir;
    }

    /** The view showing exactly this text, searched from the activity's window. */
    protected static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text also matches. The search is
        // depth-first in child order and returns the first match, or null if no view matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
