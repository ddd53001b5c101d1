/*
 * Base for the Robolectric screen tests. Before each test it starts a fresh web service from
 * WebServiceStandIn, points the static Connectivity.URL at it, makes AsyncTask background work run
 * on a real worker thread that is waited for, and clears user_info.user_id. The helpers start
 * screens with string extras, click, and then idle the main looper so onPostExecute, dialogs and
 * started intents exist before the asserts. Other helpers read the newest message dialog, capture
 * printed SMS text, and count HTTP calls made from the main thread.
 */
package com.rk.mahilasamvad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebServiceStandIn;

/** Each test gets a fresh web-service stand-in with the schema, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    WebServiceStandIn server;

    /** Runs each task's doInBackground off the main thread, as on a device, and ends it before the step goes on. */
    static final Executor OFF_UI_THREAD = task -> {
        // Because of join(), execute() returns only once doInBackground is done. onPostExecute
        // still waits on the main looper until idle() runs it.
        Thread worker = new Thread(task);
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting is turned into a failure rather than ignored.
            throw new IllegalStateException(e);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new WebServiceStandIn();
        // The URL is static, so every test must set it to its own server.
        Connectivity.URL = server.url();
        ShadowPausedAsyncTask.overrideExecutor(OFF_UI_THREAD);
        // Tests that do not call login start with no user.
        user_info.user_id = null;
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    void sql(String script) throws Exception {
        server.runScript(script);
    }

    /** A logged-in field leader (level 4) with a profile, as login_page leaves user_info. */
    void login(String user_id) {
        // These match the rows that AccountScreensTest.users() inserts for leader1.
        user_info.user_id = user_id;
        user_info.user_level = "4";
        user_info.dist_code = "D1";
        user_info.dist_nm = "Patna";
        user_info.block_code = "B1";
        user_info.block_nm = "Danapur";
        user_info.user_name = "Sunita Devi";
        user_info.mobile = "9876543210";
    }

    /** The device's part: a last known location. */
    static void location(double lat, double lng) {
        Context ctx = RuntimeEnvironment.getApplication();
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        // Set for the GPS provider, which last_location asks first.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are taken in key, value pairs; an odd last string is ignored. For example,
        // start(reset_password.class, "uid", "leader1") puts uid=leader1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs the activity through create, start and resume; idle() then delivers the
        // results of tasks begun in onCreate.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void choose(Activity a, int spinner, int position) {
        ((android.widget.Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The latest message dialog, passing over progress dialogs. */
    static AlertDialog latestMessage() {
        AlertDialog latest = null;
        // Dialogs are scanned in the order shown, so the last match wins. ProgressDialog extends
        // AlertDialog, so it has to be excluded by name.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                latest = (AlertDialog) d;
            }
        }
        return latest;
    }

    static String dialogMessage() {
        AlertDialog dlg = latestMessage();
        // Null when no message dialog has been shown.
        return dlg == null ? null : shadowOf(dlg).getMessage().toString();
    }

    /** Presses a button of the latest message dialog (AlertDialog.BUTTON_POSITIVE or _NEGATIVE). */
    static void press(int which) {
        latestMessage().getButton(which).performClick();
        idle();
    }

    /** Runs a step that sends an SMS and returns what the stand-in's SMS gateway printed. */
    static String sms(Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush makes sure everything printed is in the buffer. The finally block restores
        // the real System.out even if the step fails.
        System.setOut(new PrintStream(printed, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Runs a step, failing when it called the service on the main (UI) thread; returns what the step gave. */
    static <T> T offUiThread(Supplier<T> step) {
        AtomicInteger calls = new AtomicInteger();
        ProxySelector before = ProxySelector.getDefault();
        // A URL connection asks the default ProxySelector which proxy to use. Counting those calls
        // made on the main looper's thread counts service requests made there, and NO_PROXY lets
        // every request go through directly.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    calls.incrementAndGet();
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            T result = step.get();
            // The check runs only after the step completes; the old selector is restored either
            // way.
            assertEquals("service calls on the UI thread", 0, calls.get());
            return result;
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextScreen(Activity a) {
        Intent i = nextStarted(a);
        // The short class name ".after_login_page" becomes "after_login_page". With no started
        // intent, or none naming a component, the result is null.
        return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replace(".", "");
    }
}
