/*
 * Sets up process-wide state when the app starts: the device country code, an optional user-chosen
 * locale read from preferences, a crash reporter, Firebase and, on Android O and later,
 * notification channels. A lifecycle callback counts started activities to derive a three-value
 * foreground state and remembers the resumed activity. When the legacy flag is on, it also
 * registers a settings observer so that changes to auto-rotation reapply the screen orientation to
 * that activity. The crash reporter builds a text report from the stack trace, posts it through
 * the shared Volley queue, and ends the process once the server answers or the request fails.
 */
package com.brimevel.byapps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.FirebaseApp;

public class ByappsApplication extends Application {

    /**
     * Set on every resume and read by rotationObserver; it stays null until the first activity
     * resumes.
     */
    private Activity currentActivity;
    private Thread.UncaughtExceptionHandler defaultCrashHandler;

    /**
     * Installed as the default handler in onCreate, so it receives uncaught exceptions from any
     * thread without its own handler; the process is only ended from the request callbacks, so it
     * stays alive until the report request completes or fails.
     */
    public class CrashReporter implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable exception) {

            Context mainContext = getApplicationContext();
            String appVer = ByappsFunLib.getAppVersionName(mainContext) + "(6.0) - ";
            // The report header reads version(6.0) - thread - exception, e.g. "1.2(6.0) - main -
            // java.lang.NullPointerException", followed by one indented "at" line per stack frame.
            String exceptionStr = appVer + thread.getName() + " - " + exception.toString() + "\n";

            StackTraceElement[] elements = exception.getStackTrace();
            int len = elements.length;

            for(int i = 0; i < len; i++) {
                exceptionStr += "    at " + elements[i] + "\n";
            }

            Log.d(logTag, exceptionStr);

            final String appUid = PrefsStore.getString(mainContext, "app_uid", "");
            final String crashLog = exceptionStr;
            // Form-encoded POST to the crash endpoint; both listeners end the process, so a slow
            // server delays exit until Volley gives up.
            StringRequest urlRequest = new StringRequest(StringRequest.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/app_debug.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d(logTag, response);

                    // The process kill comes after logging the server reply; System.exit follows
                    // in case the kill returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }

            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");

                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("app_uid", appUid);
                    params.put("app_os", "android");
                    params.put("crash", crashLog);
                    params.put("byapps_core_ver", "6.0.20");

                    return params;
                }
            };

            // Only enqueued on the shared queue; this method returns without waiting for the
            // response.
            VolleyManager.getInstance(mainContext).getRequestQueue().add(urlRequest);
        }

    };

    private static Context appContext;

    public static Context getAppContext() {

        return appContext;
    }

    /**
     * Registered last in onCreate; startedCount rises on each start and falls on each stop, so it
     * equals the number of started activities.
     */
    public class LifecycleTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {

            startedCount++;

            // Going from A to B usually starts B before A stops, so the count goes 1→2
            // (FOREGROUND) and back to 1; only a start from 0 after all activities stopped gives
            // RETURNED_TO_FOREGROUND.
            if (startedCount == 1) {

                state = AppState.RETURNED_TO_FOREGROUND;

            } else if (startedCount > 1) {

                state = AppState.FOREGROUND;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

            // Kept so rotationObserver can reapply orientation to whichever activity is on screen.
            currentActivity = activity;

            // apply screen orientation settings
            if( ApiConfig.FLAG_LEGACY_ON_2 ) {

                // Orientation is applied on each resume, and the observer registered next fires
                // when the auto-rotate system setting changes; pause and destroy unregister it
                // again.
                ByappsFunLib.applyScreenOrientation(activity);

                // listen screen auto rotation event change
                getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

            // unregister content observer for device rotation changes
            if( ApiConfig.FLAG_LEGACY_ON_2 ) {

                getContentResolver().unregisterContentObserver(rotationObserver);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

            startedCount--;

            // Only reaching zero changes the state; any positive count keeps the value last set in
            // onActivityStarted.
            if (startedCount == 0) {

                state = AppState.BACKGROUND;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {

            // unregister content observer for device rotation changes
            if( ApiConfig.FLAG_LEGACY_ON_2 ) {

                getContentResolver().unregisterContentObserver(rotationObserver);
            }
        }
    }

    public enum AppState {

        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * Starts as FOREGROUND before any activity has started.
     */
    private AppState state = AppState.FOREGROUND;

    public AppState getState() {

        return state;
    }

    public boolean isInForeground() {

        // Relies on enum order: BACKGROUND is ordinal 0, so both other values count as foreground.
        return state.ordinal() > AppState.BACKGROUND.ordinal();
    }

    public boolean isReturningToForeground() {

        return state.ordinal() == AppState.RETURNED_TO_FOREGROUND.ordinal();
    }

    private int startedCount = 0;

    public boolean isFirstActivity() {

        // True only while exactly one activity is started, i.e. startedCount is 1.
        return (startedCount - 1) == 0;
    }

    private String logTag = "*>ByappsApplication";
    public static String countryCode = "";
    public static Boolean isEnabled = true;
    public static boolean initialized = false;
    public static ArrayList<HashMap<String,String>> recentItems = new ArrayList<>();
    public static ArrayList<HashMap<String,String>> pendingItems = new ArrayList<>();

    @Override public void onCreate() {

        super.onCreate();

        // set application context
        appContext = getApplicationContext();

        // get current country code
        try {

            // If reading the locale throws, a fixed country code is used instead.
            countryCode = getResources().getConfiguration().locale.getCountry();

        } catch( Exception e ) {

            countryCode = "KR";
        }

        // set user selected language
        String language = PrefsStore.getString(this, "set_lang", "");
        // The stored value must have the form language_country, e.g. "en_US" gives Locale("en",
        // "US"); a value with no underscore makes the index 1 access throw during startup.
        if( !(language.equals("")) ) {

            String[] localeStrArray = language.split("_");
            Locale locale = new Locale(localeStrArray[0], localeStrArray[1]);
            // Sets both the JVM default locale and the resource configuration, so later resource
            // lookups use the chosen locale.
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.setLocale(locale);

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        // collect crash logs
        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, every thread in the process without its own handler reports through
        // CrashReporter; the earlier handler is stored just before this.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());

        // initialize third-party library
        FirebaseApp.initializeApp(this);

        // create notification channels for api>=26
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

            // Only needed from Android O, where a notification must name an existing channel to be
            // shown.
            ByappsFunLib.createNotificationChannels(this, true, true, true);
        }

        // run state listener
        registerActivityLifecycleCallbacks(new LifecycleTracker());
    }

    // listen to orientation change
    public int rotation = 0;
    /**
     * The Handler is created during field initialisation of the Application, on the main thread,
     * so onChange runs there; currentActivity is always set by the time a resume has registered
     * this observer.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {

            // Stores the display's current rotation in the public field before reapplying the
            // orientation.
            rotation = currentActivity.getWindowManager().getDefaultDisplay().getRotation();
            ByappsFunLib.applyScreenOrientation(currentActivity);
        }
    };

    public String firstValue = "";
    public String secondValue = "";
}
