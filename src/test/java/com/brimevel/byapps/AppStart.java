/*
 * Launches one activity of the app under Robolectric from system properties and reports the
 * result. It builds the intent, hands it to an AppHost, lets the main looper run for the given
 * time, then prints the screen dump and writes a PNG. Native graphics mode makes the views really
 * draw, so the PNG shows them.
 */
package com.brimevel.byapps;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.StubServers;

/**
 * The start (not a test: surefire runs it only when named): runs the app in Robolectric as Android does,
 * against the stand-in servers, then prints what the screen shows and saves a PNG of it.
 *
 *   mvn -B test -Dtest=AppStart [-Dstart.component=.SettingsActivity] [-Dstart.action=android.intent.action.VIEW]
 *       [-Dstart.data=URI] [-Dstart.extras=key=value,key=value] [-Dstart.millis=8000] [-Dstart.png=target/start.png]
 *
 * With no component it launches the manifest's launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The servers come up before the launch, so requests sent from the first activity's
        // onCreate find them.
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        String component = System.getProperty("start.component", "");
        Intent intent;
        if (component.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A leading dot is prefixed with the package name, so ".SettingsActivity" becomes the
            // package followed by ".SettingsActivity"; any other value is used as the full class
            // name, always within the app's package.
            intent = new Intent().setComponent(new ComponentName(app.getPackageName(),
                    component.startsWith(".") ? app.getPackageName() + component : component));
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent.setAction(action);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        // Pairs are split on commas and then at the first '=', so "a=b=c" gives key a and value
        // "b=c". Pairs with no '=' or with an empty key, and the empty default, add nothing, and
        // every value is a String.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }

        AppHost host = new AppHost();
        host.launch(intent);
        // With the default 8000 ms, run takes 160 steps of 50 ms and sleeps 10 ms of real time in
        // each one.
        host.run(Long.parseLong(System.getProperty("start.millis", "8000")));
        System.out.println(host.screen());
        File png = new File(System.getProperty("start.png", "target/start.png"));
        // The screen dump is printed before the PNG is written, so a failed save still leaves the
        // text.
        host.savePng(png);
        System.out.println("[start] screen saved to " + png.getAbsolutePath());
    }
}
