package com.brimevel.byapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceKey;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, for the start and the tests: launches the activities and services the app starts the
 * way Android does (one back stack, the one below paused while one is over it, resumed when it finishes),
 * lets the main looper run while the stand-in servers answer, and shows what the screen holds.
 */
public final class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** Intents for other apps (market, dialer, browser, chooser), in the order the app sent them. */
    public final List<Intent> outside = new ArrayList<>();
    private static final List<AppHost> OPEN = new ArrayList<>();

    public AppHost() {
        OPEN.add(this);
        // Android's runtime sets the HTTP user agent; a plain JVM leaves it unset.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric Build/AP3A)");
        }
        // Android creates the manifest's content providers as the app starts; Robolectric does not: Picasso's provider
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.brimevel.byapps.com.squareup.picasso");
        // Android draws a frame at each vsync as time passes; Robolectric's default moves the clock on at each frame
        // asked for, so an animation that lasts as long as its screen shows (a seek bar following the played
        // position) would keep the looper from ever being idle
        ShadowChoreographer.setPaused(true);
        // a device on a network: its active (mobile) network has internet (Robolectric's lacks that capability, which
        // the viewer reads as offline and so takes every refusal of its API for a lost connection)
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // a user who has seen the viewer's swipe guide, which lies over its pages until tapped (its test starts as one who
        // has not): the viewer keeps it in DefaultPreference, the preferences of the first application given to the viewer
        // in this JVM (kept for the JVM's later tests), or before any was given, this one's
        if (ShoppingLiveViewerSdkManager.INSTANCE.getApplicationContext() != null) {
            ShoppingLiveViewerPreferenceManager.INSTANCE.setSwipeGuideShown(true);
        } else {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ShoppingLiveViewerPreferenceKey.SHOW_SWIPE_GUIDE, true).commit();
        }
    }

    /** Starts an activity as the launcher or a notification would. */
    public Activity launch(Intent intent) {
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        run(0);
        return top();
    }

    /** Lets the main looper run for this much device time, in steps, with real time for the servers. */
    public void run(long millis) {
        long done = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            startPending();
            finishFinished();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            done += 50;
        } while (done < millis);
        shadowOf(Looper.getMainLooper()).idle();
        // a frame asked for in that last step is drawn before the screen is read, as a device draws it a moment later
        if (ShadowChoreographer.getNextVsyncTimeNanos() != 0) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        startPending();
        finishFinished();
    }

    /**
     * Destroys every host's activities, as the system does when the app's process ends: their players are released,
     * so none of them plays (or fails) into the next test, which shares the JVM and its main looper.
     */
    public static void closeAll() {
        for (AppHost host : OPEN) {
            for (int i = host.stack.size() - 1; i >= 0; i--) host.stack.get(i).destroy();
            host.stack.clear();
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user presses Home: the top activity hears the leave hint and goes to the background. */
    public void home() {
        if (stack.isEmpty()) return;
        stack.get(stack.size() - 1).userLeaving().pause().stop();
        run(0);
    }

    /** The screen locks and is unlocked: the top activity is paused and stopped (no leave hint), then restarted and resumed. */
    public void lockAndUnlock() {
        stack.get(stack.size() - 1).pause().stop();
        run(1_000);
        stack.get(stack.size() - 1).restart().resume();
        run(0);
    }

    /** The system recreates the top activity (a configuration change it does not handle, or its process ended): its state saved through a parcel, a new instance made from it, which is returned. */
    public Activity recreate() {
        ActivityController<? extends Activity> old = stack.get(stack.size() - 1);
        Bundle state = new Bundle();
        old.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(AppHost.class.getClassLoader());
        parcel.recycle();
        ActivityController<? extends Activity> recreated = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent()).setup(restored);
        stack.set(stack.size() - 1, recreated);
        run(0);
        return recreated.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) out.add(c.get());
        return out;
    }

    private void startPending() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = resolve(next);
            if (type == null) {
                System.out.println("[host] no activity of the app for " + next);
                outside.add(next);
                continue;
            }
            int existing = indexOf(type);
            if (existing >= 0 && launchMode(type) == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // singleTask: the activities over the existing one finish, it gets the intent
                for (int i = stack.size() - 1; i > existing; i--) stack.get(i).get().finish();
                stack.get(existing).newIntent(next);
                continue;
            }
            if (!stack.isEmpty()) {
                Activity top = top();
                if (top.getClass() == type && (next.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                    stack.get(stack.size() - 1).newIntent(next);
                    continue;
                }
                stack.get(stack.size() - 1).pause();
            }
            // Android draws a launched window's first frame before it handles the answers of the requests its
            // onCreate sent; the stand-in servers answer within milliseconds, so they wait until that frame is drawn.
            stubs.StubServers.hold(true);
            try {
                stack.add(Robolectric.buildActivity(type, next).setup());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            } finally {
                stubs.StubServers.hold(false);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Service service = Robolectric.buildService(type, next).create().startCommand(0, services.size() + 1).get();
                services.add(service);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no service of the app for " + next);
            }
        }
    }

    private int indexOf(Class<? extends Activity> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() == type) return i;
        }
        return -1;
    }

    private int launchMode(Class<? extends Activity> type) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void finishFinished() {
        boolean resumeTop = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                stack.remove(i);
                resumeTop = i == stack.size();
            }
        }
        if (resumeTop && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The visible views of the top activity and of any dialog over it: class, id, text, a web view's URL. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        for (Activity activity : shown()) {
            out.append("== ").append(activity.getClass().getName()).append('\n');
            describe(activity.getWindow().getDecorView(), 0, out);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            out.append("== dialog ").append(dialog.getClass().getName()).append('\n');
            describe(dialog.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    /** The activities a person sees, top first: the top one and those under translucent ones. */
    private List<Activity> shown() {
        List<Activity> out = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            out.add(activity);
            TypedArray style = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = style.getBoolean(0, false);
            style.recycle();
            if (!translucent) break;
        }
        return out;
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        String text = "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            text = " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }

    /** Draws the top activity's window, and a dialog over it, into a PNG. */
    public void savePng(File file) throws IOException {
        List<Activity> shown = shown();
        if (shown.isEmpty()) return;
        View decor = shown.get(0).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = shown.size() - 1; i >= 0; i--) shown.get(i).getWindow().getDecorView().draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            View d = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
