/*
 * Stands in for the device and its servers around every Robolectric test. Before each test it
 * clears the AppSettings singleton and starts the shared route server if none is running. It then
 * sets a device id, grants storage and location permissions, and starts a fresh app server whose
 * URL, with the route server's, is written into default preferences. Subclasses build activities
 * afterwards and use waitUntil or settle to run the main looper while background work posts back.
 * After each test only the app server is stopped.
 */
package com.cyrivio.ybsgo;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.cyrivio.ybsgo.utility.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.AppServer;
import server.RouteServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start, as a device and the servers would do it: a device id, the
 * permissions a user granted, the server replacements from stubs/ on 127.0.0.1 with the app's
 * server settings pointed at them, and waiting while background work (loaders, HTTP calls) posts
 * back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Static, so the route server started by the first test is reused by every later one instead
     * of being started again.
     */
    protected static RouteServer routeServer;
    protected AppServer appServer;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // One process holds one AppSettings; each test has a new application, so a new one.
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        if (routeServer == null) {
            routeServer = RouteServer.start(RouteServer.DEFAULT_DB, 0);
        }
        // A fixed device id, so every test sees the same one unless it overwrites it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0b5e55ed");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        startAppServer("versionCode=1");
    }

    /** Restarts the app server with these settings (key=value) and points the app at it. */
    protected void startAppServer(String... settings) throws Exception {
        // Stopping first keeps at most one app server running, which lets a test call this again
        // to change the server's settings.
        stopAppServer();
        appServer = AppServer.start(0, settings);
        // commit writes synchronously, so the URLs are stored before the next activity is built;
        // the consumer and API URLs both go to the one app server.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("route_server_url", routeServer.url())
                .putString("consumer_server_url", appServer.url())
                .putString("api_server_url", appServer.url())
                .commit();
    }

    @After
    public void stopAppServer() {
        if (appServer != null) {
            appServer.stop();
            appServer = null;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of about 50 ms make the ten seconds; the looper is idled before each check so
        // callbacks posted from background threads have run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // One more check after the last sleep, so a condition that turned true during it still
        // passes.
        assertTrue("timed out waiting", condition.call());
    }

    /** Lets posted and background work finish for a while when there is nothing to wait for. */
    protected static void settle() throws Exception {
        // About half a second over ten rounds, then a final idle for anything posted during the
        // last sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
