package com.brivanix.wificlient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.IBinder;
import android.os.Looper;

import com.brivanix.wificlient.net.ApiUrls;
import com.brivanix.wificlient.provider.WifiPasswordStore;
import com.brivanix.wificlient.service.WiFiService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowScanResult;

import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** Helpers the tests share: waiting on the main looper, the radio, the server, the service. */
public final class TestSupport {
    /**
     * Polls for up to 10 s of real time; each round advances the main looper by 20 ms and then
     * checks the condition. Between rounds it sleeps 20 ms so that other threads can progress, and
     * it fails the test on timeout.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
        // Every access point gets the same fixed frequency; only the given fields vary.
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
    }

    public static ApiServer startServer() throws Exception {
        ApiServer server = new ApiServer();
        // The update URL is built from the host, so the host must be set first.
        ApiUrls.host = server.start();
        com.brivanix.wificlient.update.UpdateManager.versionUrl = ApiUrls.host + "/v3/version/wifi_update.inf";
        return server;
    }

    /** Starts the server stand-in and sets the app up before each test; undoes both after it. */
    public static final class App extends org.junit.rules.ExternalResource {
        public ApiServer server;

        @Override
        protected void before() throws Exception {
            // The server starts before init, so requests made during init go to it.
            server = startServer();
            init(org.robolectric.RuntimeEnvironment.getApplication());
        }

        @Override
        protected void after() {
            // The app is released before the server stops.
            com.brivanix.wificlient.util.AppInitializer.release();
            server.stop();
        }
    }

    /** Sets up the app as its start does, its service registered first. */
    public static void init(Application app) {
        registerService(app);
        // each test starts, as a new process does, with no passwords in the store's caches
        for (String cache : new String[]{"pwdCache", "localPwdCache"}) {
            try {
                java.lang.reflect.Field field = WifiPasswordStore.class.getDeclaredField(cache);
                field.setAccessible(true);
                ((java.util.Map<?, ?>) field.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        com.brivanix.wificlient.util.AppInitializer.init(app);
        // the password load at init would bring back what a test saves and drops before it ends
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("LoadPwdCacheTask")) {
                    try {
                        thread.join();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
    }

    /** The host's part: Robolectric binds the app's service only once its binder is registered. */
    public static void registerService(Application app) {
        // setupService creates the service, and its onBind result becomes the binder the shadow
        // returns when something binds with this action and the app's package.
        IBinder binder = Robolectric.setupService(WiFiService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.brivanix.wificlient.service.WiFiService.main").setPackage(app.getPackageName()),
                new ComponentName(app, WiFiService.class), binder);
    }
}
