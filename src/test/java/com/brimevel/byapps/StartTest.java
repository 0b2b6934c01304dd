/*
 * Robolectric tests of the app's start. They cover the launch from the launcher, the server
 * settings that are stored from app_log.php, the main pager and news badge built from those
 * settings, and the push token that is sent to the server. Each test builds a host with AppTesting
 * and polls with waitFor until prefs or AppServer show the result.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.pref;
import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.AppServer;

/** A1-A3: the start from the launcher, the server configuration and the push registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainWithSplashOverItAndStoresServerSettings() throws Exception {
        AppHost host = AppTesting.host();
        host.launch(AppTesting.launcher());
        List<Activity> stack = host.activities();
        assertTrue(stack.get(0) instanceof MainActivity);
        // Right after launch the splash sits on top while MainActivity is already at the bottom of
        // the stack.
        assertTrue(host.top() instanceof SplashActivity);

        // applogData is filled once app_log.php answers, and homeurl is stored along with it.
        waitFor(host, "app_log.php answered", () -> !pref("applogData").isEmpty());
        assertEquals("https://m.shop.example", pref("homeurl"));
        waitFor(host, "the splash ended", () -> host.activities().stream().noneMatch(a -> a instanceof SplashActivity));
    }

    @Test
    public void serverSettingsBuildThePagerAndTheBadges() throws Exception {
        AppHost host = AppTesting.started();
        MainActivity main = (MainActivity) host.activities().get(0);
        // app_landing=Y: the landing page first, the mall page second
        assertEquals(2, main.viewPager.getAdapter().getCount());
        assertTrue(pref("tab_menu_sets").contains("home{}https://m.shop.example"));
        TextView badge = main.findViewById(R.id.navi_right_badge);
        waitFor(host, "the news badge shown", () -> badge.getVisibility() == View.VISIBLE);
        // The badge shows the sum of the three stored counts; for example news 2, push 1 and
        // coupon 0 show as "3".
        assertEquals(String.valueOf(PrefsStore.getInt(AppTesting.context(), "badge_news", 0)
                + PrefsStore.getInt(AppTesting.context(), "badge_push", 0)
                + PrefsStore.getInt(AppTesting.context(), "badge_coupon", 0)), badge.getText().toString());
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        AppHost host = AppTesting.started();
        // The token is stored locally first; then AppServer's record for this app_uid has to
        // contain that same token.
        waitFor(host, "the token stored", () -> !pref("device_id").isEmpty());
        String uid = pref("app_uid");
        waitFor(host, "push_token.php received the token", () -> AppServer.device(uid).contains(pref("device_id")));
    }
}
