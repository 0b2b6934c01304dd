/*
 * Robolectric tests that drive the app's settings screens, its login form and its first-run
 * prompts. Each test starts the app through AppTesting and then calls waitFor until the expected
 * activity is on top, or until AppServer has recorded the expected request. settingsOpen opens the
 * settings screen through the same URL-scheme handler the page uses. column and click find list
 * rows by the value each row's map holds under "type", so tests reach a row by what it is rather
 * than by its position. The prefs read through pref and PrefsStore show what the app stored after
 * each action.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.pref;
import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import stubs.AppServer;

/** A7-A11: settings, notification settings, language, first-run notice and push consent, login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** The app started and its settings screen opened as the page's byapps://showSettings does. */
    private static AppHost settingsOpen() throws Exception {
        // started() gives a host whose app is already running; the cast below shows that the
        // bottom of its activity stack is a MainActivity.
        AppHost host = AppTesting.started();
        ((MainActivity) host.activities().get(0)).handleUrlScheme("byapps://showSettings", null);
        // handleUrlScheme only asks for the screen, so the host has to run until SettingsActivity
        // is on top before any test touches its list.
        waitFor(host, "the settings screen", () -> host.top() instanceof SettingsActivity);
        return host;
    }

    /**
     * Reads one key from every row, since each adapter item is a Map. Because of the + ""
     * concatenation, a row without the key yields the text "null" rather than a null element.
     */
    private static List<String> column(ListAdapter adapter, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(((Map<?, ?>) adapter.getItem(i)).get(key) + "");
        return out;
    }

    /**
     * Clicks the first row whose type matches, as a tap would. The assert stops the test with the
     * type in its message before performItemClick could be given position -1. getView builds the
     * row with no recycled view, and the position is also passed as the row id.
     */
    private static void click(ListView list, String type) {
        int pos = column(list.getAdapter(), "type").indexOf(type);
        assertTrue("a row " + type, pos >= 0);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void settingsRowsFollowTheServerSettingsAndOpenTheirScreens() throws Exception {
        AppHost host = settingsOpen();
        ListView list = host.top().findViewById(R.id.listview);
        // These are the row types present once the server's settings have been applied to the
        // screen.
        List<String> types = column(list.getAdapter(), "type");
        // auto_login=Y: a login row; app_lang set: a language row; this machine is in debug_ip: the debug row
        for (String type : new String[]{"news", "pms", "coupon", "login", "lang", "version", "debug"}) {
            // The whole list goes into the message, so a failure shows which rows did appear.
            assertTrue(type + " in " + types, types.contains(type));
        }
        click(list, "news");
        waitFor(host, "the news page", () -> host.top() instanceof WebviewActivity);
        // The news row opens WebviewActivity with the news feed path under
        // ApiConfig.SERVER_BASE_URL in its "url" extra.
        assertEquals(ApiConfig.SERVER_BASE_URL + "/API6.0/news_feed.php", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void settingsRowsDoTheirActionsAndTheDebugScreenSwitchesTheServer() throws Exception {
        AppHost host = settingsOpen();
        // Kept so that, after the link page closes, the test can check that this same settings
        // activity is back on top.
        Activity settings = host.top();
        ListView list = settings.findViewById(R.id.listview);
        // The push row is reached by position rather than through click, because its action is the
        // switch inside the row and not a row click.
        int pos = column(list.getAdapter(), "type").indexOf("push");
        ((Switch) list.getAdapter().getView(pos, null, list).findViewById(R.id.listswitch)).setChecked(true);
        // The change has to reach AppServer as state "push" with on "1"; the next line then checks
        // that the local pushEnable flag was stored too.
        waitFor(host, "push on sent", () -> AppServer.events("push_state").stream()
                .anyMatch(e -> "push".equals(e.get("state")) && "1".equals(e.get("on"))));
        assertTrue(PrefsStore.getBoolean(AppTesting.context(), "pushEnable", false));

        // For the version row the app only shows the latest-version toast, which is read at once
        // with no wait.
        click(list, "version");
        assertEquals(settings.getString(R.string.toast_msg_latest_version), ShadowToast.getTextOfLatestToast());

        click(list, "link");
        waitFor(host, "the link's page", () -> host.top() instanceof WebviewActivity);
        assertEquals("https://www.instagram.com/brimevel", host.top().getIntent().getStringExtra("url"));
        // Closing the link page and waiting for settings to be on top again keeps the next click
        // on the settings list valid.
        host.top().finish();
        waitFor(host, "back on settings", () -> host.top() == settings);

        click(list, "debug");
        waitFor(host, "the debug screen", () -> host.top() instanceof SettingsDebugActivity);
        ListView servers = host.top().findViewById(R.id.listview);
        // Finds the position of the DEV entry in the server list; getAsInt throws when there is
        // none, which fails the test.
        int dev = IntStream.range(0, servers.getCount()).filter(i -> "DEV".equals(servers.getItemAtPosition(i))).findFirst().getAsInt();
        // The current manager is saved so that the finally block can put it back even when the
        // click throws.
        SecurityManager before = System.getSecurityManager();
        // the app ends its process after starting itself again; here that ends the click instead
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that unwinds the click, so the test process
                // keeps running.
                throw new SecurityException("exit " + status);
            }

            // Every other check passes, including the permission check System.setSecurityManager
            // makes when the finally block restores the old manager.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The click stores the chosen server and restarts the app; the exit arrives as the
            // SecurityException caught below.
            servers.performItemClick(servers.getAdapter().getView(dev, null, servers), dev, dev);
        } catch (SecurityException exit) {
            // the restart's exit
        } finally {
            System.setSecurityManager(before);
        }
        // The choice must already be stored although the exit cut the click short; the restart
        // then brings up a new MainActivity.
        assertEquals("DEV", pref("app_dev"));
        waitFor(host, "the app restarted", () -> host.top() instanceof MainActivity);
    }

    @Test
    public void aLinkWithoutItsAddressIsLeftOutOfTheSettingsRows() throws Exception {
        // The settings screen is opened by hand instead of through settingsOpen, so the
        // settings_links pref written below is in place before SettingsActivity builds its rows.
        AppHost host = AppTesting.started();
        // the shop's settings end with a link row that has a title and no address
        PrefsStore.putString(AppTesting.context(), "settings_links", "default{|}Y{|}Instagram{}https://www.instagram.com/brimevel{|}Order tracking");
        ((MainActivity) host.activities().get(0)).handleUrlScheme("byapps://showSettings", null);
        waitFor(host, "the settings screen", () -> host.top() instanceof SettingsActivity);
        ListAdapter rows = ((ListView) host.top().findViewById(R.id.listview)).getAdapter();
        List<String> links = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // For link rows the "list" value is the title that is shown, so the titles are
            // collected in row order.
            if ("link".equals(((Map<?, ?>) rows.getItem(i)).get("type"))) links.add(((Map<?, ?>) rows.getItem(i)).get("list") + "");
        }
        // Only the link that has both a title and an address becomes a row; the trailing title
        // with no address is dropped.
        assertEquals(List.of("Instagram"), links);
    }

    @Test
    public void notificationSettingsListServerStatesAndSendAChange() throws Exception {
        AppHost host = settingsOpen();
        ((SettingsActivity) host.top()).openNotiSettings();
        waitFor(host, "the notification settings", () -> host.top() instanceof NotiSettingsActivity);
        ListView list = host.top().findViewById(R.id.listview);
        // The rows come from push_state.php after the screen has opened, so the adapter can still
        // be null; an "event" row shows that the server's rows have arrived.
        waitFor(host, "push_state.php rows", () -> list.getAdapter() != null && column(list.getAdapter(), "type").contains("event"));
        List<String> types = column(list.getAdapter(), "type");
        assertTrue(types.toString(), types.containsAll(List.of("order", "retarget", "reminder", "ps1", "ps2", "ps3", "ps4")));

        int pos = types.indexOf("event");
        Switch toggle = list.getAdapter().getView(pos, null, list).findViewById(R.id.listswitch);
        // The switch starts on, following the state the server reported; turning it off must send
        // state "event" with on "0".
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        waitFor(host, "the change reached push_state.php", () -> AppServer.events("push_state").stream()
                .anyMatch(e -> "event".equals(e.get("state")) && "0".equals(e.get("on"))));
    }

    @Test
    public void languageChangeRestartsTheAppInThatLanguage() throws Exception {
        AppHost host = settingsOpen();
        click(host.top().findViewById(R.id.listview), "lang");
        waitFor(host, "the language screen", () -> host.top() instanceof LangSettingsActivity);
        ListView list = host.top().findViewById(R.id.listview);
        // Language rows are found by their "code" value, not by their title.
        int pos = column(list.getAdapter(), "code").indexOf("ja");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // Picking a language opens a confirm dialog; bt_right is the button that goes on to the
        // restart.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_right).performClick();
        waitFor(host, "a new MainActivity", () -> host.top() instanceof MainActivity);
        // set_lang holds the language code followed by an underscore and more, so only its prefix
        // is checked. The new activity's first locale must also be ja.
        assertTrue(pref("set_lang").startsWith("ja_"));
        assertEquals("ja", host.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanFirstRunShowsTheNoticeUntilConfirmed() throws Exception {
        AppHost host = AppTesting.started();
        waitFor(host, "the notice", () -> host.top() instanceof NoticeActivity);
        host.top().findViewById(R.id.confirmBtn).performClick();
        // The test ends only when notice_confirm is stored and no NoticeActivity is left anywhere
        // in the stack, not just gone from the top.
        waitFor(host, "the notice confirmed", () -> !pref("notice_confirm").isEmpty()
                && host.activities().stream().noneMatch(a -> a instanceof NoticeActivity));
    }

    @Test
    public void firstRunAsksPushConsentAndSendsTheAnswer() throws Exception {
        // host() gives a host that is not yet started, so entryPopupClosedToday runs before
        // started(host) launches the app.
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        Activity main = host.activities().get(0);
        // The consent popup is a view inside MainActivity rather than an activity of its own, so
        // the wait checks whether it is shown.
        waitFor(host, "the push consent", () -> main.findViewById(R.id.popupAgree).isShown());
        main.findViewById(R.id.agreeBtn).performClick();
        // app_uid keys this device's record in AppServer; the consent is found as push_agree "1"
        // in that record's JSON text.
        String uid = pref("app_uid");
        waitFor(host, "consent sent", () -> AppServer.device(uid).contains("\"push_agree\":\"1\""));
        assertTrue(PrefsStore.getBoolean(AppTesting.context(), "pushEnable", false));
    }

    @Test
    public void loginStoresTheMemberAndRefusesAWrongPasswordOrAnEmptyField() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        ByappsWebView web = ((MainActivity) host.activities().get(0)).pageHolder.webView;
        // The page's login URL goes through the web view client's shouldOverrideUrlLoading, the
        // way a navigation from the page would, with the login page's address after the "?".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "byapps://login?https://m.shop.example/member/login.html");
        waitFor(host, "the login form", () -> host.top() instanceof LoginActivity);
        Activity login = host.top();
        EditText id = login.findViewById(R.id.user_id);
        EditText password = login.findViewById(R.id.user_pwd);
        Button send = login.findViewById(R.id.sendBtn);

        id.setText("jiwoo");
        send.performClick();
        // With an id and no password, the toast is shown during the click itself, with no server
        // round trip to wait for.
        assertEquals(login.getString(R.string.toast_msg_pw), ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        // The count taken before the click lets the wait tell the refusal's toast apart from the
        // earlier one.
        int toasts = ShadowToast.shownToastCount();
        send.performClick();
        waitFor(host, "the wrong password refused", () -> ShadowToast.shownToastCount() > toasts);
        // A refused password leaves byappsID empty.
        assertEquals("", pref("byappsID"));

        password.setText("spring2026!");
        send.performClick();
        // The right password stores the entered id as byappsID.
        waitFor(host, "the member stored", () -> "jiwoo".equals(pref("byappsID")));

        MainActivity main = (MainActivity) host.activities().get(0);
        // The login form closes on success, leaving the first MainActivity on top.
        waitFor(host, "the login form closed", () -> host.top() == main);
        main.findViewById(R.id.navi_right).performClick(); // the landing page's settings button
        waitFor(host, "the settings screen", () -> host.top() instanceof SettingsActivity);
        // The logout row appears now that a member is stored.
        click(host.top().findViewById(R.id.listview), "logout");
        waitFor(host, "logged out", () -> pref("byappsID").isEmpty() && host.top() == main);
        // Logging out also makes the page's web view load a URL containing /member/logout.php.
        assertTrue(String.valueOf(shadowOf(main.pageHolder.webView).getLastLoadedUrl()).contains("/member/logout.php"));
    }
}
