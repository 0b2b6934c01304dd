/*
 * Exercises push handling end to end: deliver builds the messaging service under Robolectric and
 * hands it a data message, posted reads every notification back from the shadow
 * NotificationManager, and titled picks one out by title. Tests cover the channel, layouts and big
 * picture for each message type, the receipt and open reports recorded by AppServer, the message
 * screen for popup pushes, the off switch, and the screen-off push popup. Alarms are never run by
 * the clock: a test takes the saved intent from a scheduled alarm's PendingIntent and passes it to
 * NotiReceiver.onReceive itself. startedWithPushOn stores consent before the start, and RulesTest
 * uses it as well.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.context;
import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.Map;

import stubs.AppServer;

/** A12-A13: a push received, shown, tapped; the retargeting reminder. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The app started by a user who agreed to pushes earlier. */
    static AppHost startedWithPushOn() throws Exception {
        AppHost host = AppTesting.host();
        // Consent is stored before the start, so the start reports push_agree 1 to the server,
        // which the retarget tests wait for.
        PrefsStore.putBoolean(context(), "pushEnable", true);
        AppTesting.entryPopupClosedToday();
        return AppTesting.started(host);
    }

    /** FCM hands the app a data message. */
    static void deliver(Map<String, String> data) {
        // Each call builds a fresh service; create() runs its onCreate before a message is handed
        // over.
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("YOUR_APP_ID@fcm.googleapis.com").setData(data).build());
    }

    static List<Notification> posted() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Map<String, String> push(String idx, String popup) {
        // The plain form: message type push, with no image.
        return push("push", idx, popup, "");
    }

    private static Map<String, String> push(String type, String idx, String popup, String image) {
        // The title includes the type so that each type's notification can be found by titled;
        // Map.of takes no null values, so absent fields are given as empty strings.
        return Map.of("title", "New arrivals " + type, "msg", "Fresh knitwear just landed", "msg_type", type, "msg_idx", idx,
                "push_back", "Y", "popup", popup, "image_url", image, "short_cut", "", "text_color", "");
    }

    private static Notification titled(String title) {
        // Returns the first notification with that exact title, or null, so the waits keep polling
        // until it is posted.
        return posted().stream().filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().orElse(null);
    }

    @Test
    public void pushIsShownOnItsChannelReportedAndItsTapReportsTheOpen() throws Exception {
        AppHost host = startedWithPushOn();
        deliver(push("7003", "N"));
        // Exactly one is expected because the test started with no notifications.
        waitFor(host, "the notification posted", () -> posted().size() == 1);
        Notification shown = posted().get(0);
        assertEquals("message", shown.getChannelId());
        // An rvc event with this msg_idx is the receipt report.
        waitFor(host, "the receipt reported", () -> AppServer.events("rvc").stream().anyMatch(e -> "7003".equals(e.get("msg_idx"))));

        // Sending the content intent acts as the user's tap on the notification.
        shown.contentIntent.send();
        waitFor(host, "the open reported", () -> AppServer.events("open").stream().anyMatch(e -> "7003".equals(e.get("msg_idx"))));
        // Either screen is accepted, because the tap may open the mall page or a separate web
        // screen.
        assertTrue(host.top() instanceof MainActivity || host.top() instanceof WebviewActivity);
    }

    @Test
    public void popupPushShowsTheMessageScreenAndNothingIsShownWhilePushIsOff() throws Exception {
        AppHost host = startedWithPushOn();
        // popup Y opens ShowMSGActivity in addition to whatever is posted.
        deliver(push("7001", "Y"));
        waitFor(host, "the message screen", () -> host.top() instanceof ShowMSGActivity);

        // The count is taken before the switch is turned off, so only a notification posted while
        // push is off would change it.
        int before = posted().size();
        PrefsStore.putBoolean(context(), "pushEnable", false);
        deliver(push("7002", "N"));
        // Nothing is expected to appear, so a fixed run stands in for a wait.
        host.run(500);
        assertEquals(before, posted().size());
    }

    @Test
    public void viewedProductComesBackAsARetargetNotification() throws Exception {
        // Lets the shadow AlarmManager accept exact alarms, so the app's retarget alarm can be
        // scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppHost host = startedWithPushOn();
        String uid = AppTesting.pref("app_uid");
        // The product is reported only once the server's device record shows push_agree 1.
        waitFor(host, "the consent known to the server", () -> AppServer.device(uid).contains("\"push_agree\":\"1\""));
        ByappsWebView web = ((MainActivity) host.activities().get(0)).pageHolder.webView;
        // the product page reports the product it shows
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "byapps://retarget?" + android.net.Uri.encode(
                "{\"code\":\"P1002\",\"title\":\"Wool cardigan\",\"thum\":\"https://api.vendor.example/files/product_1002.png\","
                + "\"link\":\"https://m.shop.example/product/detail.html?product_no=1002\",\"weight\":1}"));
        // Sends the app to the background before the alarm is checked.
        host.home();

        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The retarget alarm has to be due in the future, not immediately.
        assertTrue("a retarget alarm", alarm != null && alarm.triggerAtTime > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Passing the saved intent to onReceive plays the alarm firing.
        new NotiReceiver().onReceive(context(), fired);
        waitFor(host, "the retarget notification", () -> posted().stream().anyMatch(n -> "retarget".equals(n.getChannelId())));
        // A retarget_fetch event with the product's send_code and result 1 shows the round was
        // fetched and answered.
        assertTrue(AppServer.events("retarget_fetch").stream().anyMatch(e -> "P1002".equals(e.get("send_code")) && "1".equals(e.get("result"))));
    }

    @Test
    public void eachMessageTypeIsPostedWithItsLayoutAndChannelAndABigPictureWhenAnImageIsGiven() throws Exception {
        AppHost host = startedWithPushOn();
        String image = "https://api.vendor.example/files/product_1002.png";
        // Retarget pushes use the retarget channel and all other types use message; because each
        // notification is found by its own title, the map's iteration order does not matter.
        Map<String, String> channels = Map.of("push", "message", "notice", "message", "popbanner", "message",
                "naverlive", "message", "retarget", "retarget");
        for (String type : channels.keySet()) {
            // Only the push type is sent without an image, so the loop checks that EXTRA_PICTURE
            // is present with an image and absent without one.
            String url = "push".equals(type) ? "" : image;
            deliver(push(type, "7010", "N", url));
            waitFor(host, "the " + type + " notification", () -> titled("New arrivals " + type) != null);
            Notification shown = titled("New arrivals " + type);
            assertEquals(type, channels.get(type), shown.getChannelId());
            // Every type uses the same custom collapsed and expanded layouts.
            assertEquals(type, R.layout.noti_style, shown.contentView.getLayoutId());
            assertEquals(type, R.layout.noti_big_style, shown.bigContentView.getLayoutId());
            assertEquals(type, !url.isEmpty(), shown.extras.containsKey(Notification.EXTRA_PICTURE));
        }
    }

    @Test
    public void pushWithoutTitlePopupColourOrPushBackIsShownUnderTheAppName() throws Exception {
        AppHost host = startedWithPushOn();
        // Only msg, msg_type and msg_idx are given; with no title, the notification falls back to
        // the app's name.
        deliver(Map.of("msg", "Fresh knitwear just landed", "msg_type", "push", "msg_idx", "7020"));
        String app = context().getString(R.string.app_name);
        waitFor(host, "the notification under the app's name", () -> titled(app) != null);
    }

    @Test
    public void aSecondPopbannerPushOpensItsOwnLink() throws Exception {
        AppHost host = startedWithPushOn();
        for (String no : new String[]{"1001", "1002"}) {
            // Copied into a HashMap because Map.of is immutable and title and short_cut are
            // replaced.
            Map<String, String> data = new java.util.HashMap<>(push("popbanner", no, "N", ""));
            data.put("title", "Banner " + no);
            data.put("short_cut", "https://m.shop.example/product/detail.html?product_no=" + no);
            deliver(data);
            waitFor(host, "banner " + no, () -> titled("Banner " + no) != null);
        }
        // Reading the second banner's saved intent confirms that its openurl is its own short_cut
        // and not the first banner's.
        Intent tapped = shadowOf(titled("Banner 1002").contentIntent).getSavedIntent();
        assertEquals("https://m.shop.example/product/detail.html?product_no=1002", tapped.getStringExtra("openurl"));
    }

    @Test
    public void reminderAlarmRepostsThePushAndScreenOffShowsThePushPopup() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppHost host = startedWithPushOn();
        // This popup value asks for a reminder alarm as well as the notification.
        deliver(push("7004", "R_30"));
        waitFor(host, "the notification posted", () -> posted().size() == 1);
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // Picks the alarm whose saved intent has msg_type push_reminder; orElseThrow fails the
        // test if none was scheduled.
        Intent fired = shadowOf(alarms).getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> "push_reminder".equals(i.getStringExtra("msg_type"))).findFirst().orElseThrow();
        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new NotiReceiver().onReceive(context(), fired);
        waitFor(host, "the reminder re-posted", () -> titled("New arrivals push") != null);

        // With ps4 on, ps_etiquette off and the screen off, a normal push should open
        // PushPopupActivity over the app.
        PrefsStore.putBoolean(context(), "ps4", true);
        PrefsStore.putBoolean(context(), "ps_etiquette", false);
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        deliver(push("7005", "N"));
        waitFor(host, "the push popup", () -> host.top() instanceof PushPopupActivity);
    }
}
