/*
 * Pins down the ByappsFunLib rules with direct calls, then drives two flows through the app.
 * isTimeBetween treats a start later than the end as a window across midnight,
 * shiftOutOfQuietHours moves a time inside that window to the next morning, and isNewerThan
 * compares dotted versions part by part as numbers. The flow tests open deep links in their three
 * forms and follow a retarget round from its alarm to the next round's stored interval and alarm.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The rules the jobs rest on: quiet hours, version comparison for the update prompt, the deep-link forms, the retarget rounds. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void quietHoursRunFromNineInTheEveningToEightAndMoveAReminderToTheMorning() {
        // The window 21:00 to 08:00 wraps past midnight: 21:00 and 03:15 are inside, 08:00 is not,
        // so the start is included and the end excluded.
        assertTrue(ByappsFunLib.isTimeBetween("21:00", "08:00", "21:00"));
        assertTrue(ByappsFunLib.isTimeBetween("21:00", "08:00", "23:30"));
        assertTrue(ByappsFunLib.isTimeBetween("21:00", "08:00", "03:15"));
        assertFalse(ByappsFunLib.isTimeBetween("21:00", "08:00", "08:00"));
        assertFalse(ByappsFunLib.isTimeBetween("21:00", "08:00", "14:00"));

        // A time of 03:00 tomorrow, inside the quiet window.
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DATE, 1);
        night.set(Calendar.HOUR_OF_DAY, 3);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        night.set(Calendar.MILLISECOND, 0);
        Calendar shifted = Calendar.getInstance();
        shifted.setTimeInMillis(ByappsFunLib.shiftOutOfQuietHours(night.getTimeInMillis()));
        // The shifted time keeps the same date and becomes 08:10, ten minutes after the window
        // ends.
        assertEquals(night.get(Calendar.DATE), shifted.get(Calendar.DATE));
        assertEquals(8, shifted.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, shifted.get(Calendar.MINUTE));

        // 14:00 on the same day is outside the window and comes back unchanged.
        Calendar day = (Calendar) night.clone();
        day.set(Calendar.HOUR_OF_DAY, 14);
        assertEquals(day.getTimeInMillis(), ByappsFunLib.shiftOutOfQuietHours(day.getTimeInMillis()));
    }

    @Test
    public void updateIsOfferedOnlyForAHigherVersionNumber() {
        assertTrue(ByappsFunLib.isNewerThan("6.0.20", "6.0.21"));
        // Compared as numbers, 100 is above 20 even though the string "100" sorts before "20"; 6.1
        // is newer despite having fewer parts, and an equal version is not newer.
        assertTrue(ByappsFunLib.isNewerThan("6.0.20", "6.0.100"));
        assertTrue(ByappsFunLib.isNewerThan("6.0.20", "6.1"));
        assertFalse(ByappsFunLib.isNewerThan("6.0.20", "6.0.9"));
        assertFalse(ByappsFunLib.isNewerThan("6.0.20", "6.0.20"));
    }

    @Test
    public void deepLinksOpenTheirPageByOpenurlByUrlOrAsAShopScreen() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        MainActivity main = (MainActivity) host.activities().get(0);
        String page = "https://m.shop.example/product/detail.html?product_no=1001";

        // openurl and url are both query forms of the same scheme, and each loads its page into
        // the existing mall web view.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("byapps://open?openurl=" + Uri.encode(page))));
        waitFor(host, "openurl's page", () -> page.equals(shadowOf(main.pageHolder.webView).getLastLoadedUrl()));

        String other = "https://m.shop.example/product/list.html?cate_no=24";
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("byapps://open?url=" + Uri.encode(other))));
        waitFor(host, "url's page", () -> other.equals(shadowOf(main.pageHolder.webView).getLastLoadedUrl()));

        // A byapps scheme passed as openurl opens a separate web screen with the coupon API URL.
        host.launch(new Intent(main, MainActivity.class).putExtra("openurl", "byapps://shopCoupon").putExtra("openType", "").putExtra("pushCheckIdx", ""));
        waitFor(host, "the coupon screen", () -> host.top() instanceof WebviewActivity);
        assertEquals(ApiConfig.SERVER_BASE_URL + "/API6.0/app_coupon.php", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void retargetRoundAnsweredMovesToTheNextRoundAfterTheServersHours() throws Exception {
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppHost host = PushTest.startedWithPushOn();
        String uid = AppTesting.pref("app_uid");
        waitFor(host, "the consent known to the server", () -> stubs.AppServer.device(uid).contains("\"push_agree\":\"1\""));
        ByappsWebView web = ((MainActivity) host.activities().get(0)).pageHolder.webView;
        for (String code : new String[]{"P1001", "P1002"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "byapps://retarget?" + Uri.encode("{\"code\":\"" + code
                    + "\",\"title\":\"" + code + "\",\"thum\":\"\",\"link\":\"https://m.shop.example/p/" + code + "\",\"weight\":1}"));
        }
        host.home();
        android.app.AlarmManager alarms = (android.app.AlarmManager) AppTesting.context().getSystemService(android.content.Context.ALARM_SERVICE);
        // Fires round 1 by hand from the next scheduled alarm's saved intent.
        new NotiReceiver().onReceive(AppTesting.context(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        waitFor(host, "round 1 shown", () -> PushTest.posted().stream().anyMatch(n -> "retarget".equals(n.getChannelId())));
        // round 1 of the server's rounds answers next_hours 24: round 2 is due a day later
        waitFor(host, "round 2 set", () -> PrefsStore.getInt(AppTesting.context(), "retarget_no", 1) == 2);
        // The next round's interval is stored in seconds: 86400 s is 24 h.
        assertEquals("86400", AppTesting.pref("retarget_time2"));
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // 3600_000 ms is one hour, so the bound accepts a round 2 due between 20 and 36 hours from
        // now.
        assertTrue("round 2 in " + next + " ms", next > 20 * 3600_000L && next < 36 * 3600_000L);
    }
}
