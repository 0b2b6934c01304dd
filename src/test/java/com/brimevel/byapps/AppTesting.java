/*
 * Gives each app test the same starting point. host() brings the servers and the app's static
 * state back to a fresh start before making an AppHost, started() then launches from the launcher
 * and waits for the splash to pass, and waitFor puts a bound on every wait. pref and
 * entryPopupClosedToday read and write the app's stored preferences through PrefsStore, so a test
 * can set them before starting and check them afterwards.
 */
package com.brimevel.byapps;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.AppServer;
import stubs.StubServers;

/** The app tests' shared setup: the stand-in servers in their seeded state, the app started from its launcher, bounded waits. */
final class AppTesting {
    private AppTesting() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stand-ins up and back to their seeded state, the app's statics as a new process has them; a host with nothing launched yet. */
    static AppHost host() throws Exception {
        // Order matters: the servers and their seeded data are reset before the statics, and the
        // AppHost comes last, since its constructor writes the swipe-guide preference and
        // registers for closeAll.
        StubServers.start();
        AppServer.reset();
        newProcess();
        // a device has its ANDROID_ID from the first boot; Robolectric's settings start without one
        android.provider.Settings.Secure.putString(context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e36");
        return new AppHost();
    }

    /**
     * Each start on a device is a new process; in one test JVM the app's classes stay loaded, so the statics the
     * app keeps (the open activities, the once-per-process flags, the request queue with a former test's requests
     * still on it) are set back to what a fresh process holds.
     */
    private static void newProcess() throws Exception {
        // setStatic hands back the old instance so its queue can be emptied and stopped; cancelAll
        // with a filter that accepts every request drops whatever an earlier test left queued.
        VolleyManager volley = (VolleyManager) setStatic(VolleyManager.class, "instance", null);
        if (volley != null) {
            volley.getRequestQueue().cancelAll(request -> true);
            volley.getRequestQueue().stop();
        }
        setStatic(OkHttpWrapper.class, "instance", null);
        setStatic(FileChooserHelper.class, "instance", null);
        setStatic(FileChooserHelper.class, "activity", null);
        // Fields reachable from here are set directly, while the private ones above go through
        // reflection; strings go back to "" and flags to their starting values.
        MainActivity.appContext = null;
        MainActivity.currentActivity = null;
        MainActivity.pendingUrl = "";
        MainFragment.appContext = null;
        ByappsApplication.isEnabled = true;
        ByappsApplication.initialized = false;
        ByappsFunLib.helper = null;
        LandingFragment.landingRoot = null;
        LandingFragment.sliderRoot = null;
        LoginActivity.activeContext = null;
        LoginActivity.loginUrl = "";
        SettingsActivity.appContext = null;
        SettingsActivity.loggedIn = false;
        NotiSettingsActivity.appContext = null;
        LangSettingsActivity.appContext = null;
        WebviewActivity.appContext = null;
        WebviewActivity.pendingUrl = "";
        ShoppingLive.appContext = null;
        ShoppingLive.pendingUrl = "";
        ShoppingLive2.appContext = null;
        ShoppingLive2.pendingUrl = "";
    }

    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that class itself and throws
        // NoSuchFieldException for any other name, so a renamed field fails the setup loudly.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The field is static, so it is read and written on null; the old value is returned for
        // cleanup.
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** The launcher intent, as the home screen sends it. */
    static Intent launcher() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** Starts the app from the launcher and waits until app_log.php's answer is stored and the splash is over. */
    static AppHost started() throws Exception {
        return started(host());
    }

    /** The same, for a test that set the device's state up on the host first. */
    static AppHost started(AppHost host) {
        host.launch(launcher());
        // applogData holds the stored answer, so an empty string means it hasn't arrived yet.
        waitFor(host, "app_log.php answered", () -> !pref("applogData").isEmpty());
        // Checked after the log answer, so both conditions hold when this returns.
        waitFor(host, "the splash ended", () -> host.activities().stream().noneMatch(a -> a instanceof SplashActivity));
        return host;
    }

    /** Lets the app run until the condition holds, at most 15 s of device time. */
    static void waitFor(AppHost host, String what, BooleanSupplier condition) {
        // The condition is checked before each run, so one that already holds costs no time;
        // otherwise there are at most 150 runs of 100 ms, each made of two 50 ms steps, for 15 000
        // ms of device time.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) host.run(100);
        // On a timeout the message carries the screen dump, to show where the app stopped.
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    /** The user closed today's entry pop-up with "not today" on an earlier start. */
    static void entryPopupClosedToday() {
        // Call this before started(host), so the app's check at start finds today's date under
        // notToday.
        PrefsStore.putString(context(), "notToday", ByappsFunLib.getTodayDateString());
    }

    static String pref(String key) {
        // Empty when the key is absent, which is what the log wait in started() checks for.
        return PrefsStore.getString(context(), key, "");
    }
}
