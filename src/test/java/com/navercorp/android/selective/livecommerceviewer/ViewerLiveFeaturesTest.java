/*
 * Robolectric tests that open the live viewer page against local servers, drive it with taps,
 * typed text, back presses, network callbacks and server-side pushes, and then check the rendered
 * screen, the page's views and view models, and the requests that ViewerServer recorded. Every
 * test starts with pageOpened, which starts StubServers, sets a session cookie, launches the
 * viewer from a bare activity, and returns the AppHost once the viewer's root activity is on top.
 * The waitFor helpers then advance the host in small steps until a condition holds, or they fail
 * and print the host's screen dump. Request counts are read before an action and compared
 * afterwards, so requests that earlier tests left in ViewerServer's lists do not decide the
 * result.
 */
package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.byapps.AppHost;
import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager;
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity;
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem;
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLivePromotionViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem;
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import stubs.ViewerServer;

/**
 * V3-V5, V7-V11 on the live page: its chat (typed and sent from the page), product strip, heads-up layers, promotion (its
 * button and a winner's dialog), group bar, likes and coupon tab on the screen; the
 * watching reward polled by the page; a notice pushed through a broadcast's live session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerLiveFeaturesTest {

    /**
     * Runs after every test so that windows and pages opened by one test are gone before the next
     * test calls pageOpened.
     */
    @After
    public void closeTheApp() {
        AppHost.closeAll();
    }
    /**
     * Broadcast 700100. Its id is repeated in the request paths that the tests match, such as the
     * comment, like and coupon requests.
     */
    private static final String LIVE = "https://shoppinglive.naver.com/lives/700100";
    /** A broadcast with a live session (the stand-in's data says so). */
    private static final String SESSION_LIVE = "https://shoppinglive.naver.com/lives/700200";

    /**
     * Tries up to 300 rounds. Each round idles the main looper by 50 ms of virtual time and sleeps
     * 10 ms of real time so that background threads can post their results. That gives about 15 s
     * of looper time before the assertion fails.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }

    /**
     * Each host.run(50) advances the host by 50 ms, so the loop allows at most 300 steps, about 15
     * s of host time. The failure message appends host.screen() so the report shows what was on
     * screen.
     */
    private static void waitFor(AppHost host, String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) host.run(50);
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    /** Waits while the page polls at the server's intervals (5 s; its timers run on the clock of the machine). */
    private static void waitForPolling(AppHost host, String what, BooleanSupplier condition) {
        // This loop is bounded by 20 s of wall-clock time rather than by a step count, because the
        // page's polling timers follow the real clock. With polls 5 s apart, that allows roughly
        // four polls whatever the host's clock reads.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) host.run(50);
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. contentEquals compares the
     * CharSequence directly, so styled text matches as well. Partial matches do not count.
     */
    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (holdsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text view whose text ends with [text] (a chat row shows the nickname before it). */
    private static View viewWithText(View view, String text) {
        // Unlike holdsText, a suffix match is enough here. It returns the first match in
        // depth-first child order, or null when no TextView in the tree ends with text.
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The viewer's resumed page. */
    private static Fragment pageOf(AppHost host) {
        // Casts the top activity to FragmentActivity, so this throws if the top window is not one.
        // It returns null while no viewer page is resumed.
        return pageIn(((FragmentActivity) host.top()).getSupportFragmentManager());
    }

    /**
     * Searches fragment managers recursively because the page can sit inside another fragment's
     * child manager. It returns the first resumed ShoppingLiveViewerFragment in list order and
     * descends only into added fragments.
     */
    private static Fragment pageIn(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShoppingLiveViewerFragment && f.isResumed()) return f;
            Fragment inner = f.isAdded() ? pageIn(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A logged-in viewer opens the broadcast from the app's live list: the host once the viewer's page is on top. */
    private static AppHost pageOpened() throws Exception {
        // The default case: broadcast LIVE with nothing to do before the page shows.
        return pageOpened(() -> { });
    }

    private static AppHost pageOpened(Runnable beforeThePageShows) throws Exception {
        return pageOpened(LIVE, beforeThePageShows);
    }

    /**
     * The order matters. The servers start first so the page's first requests are answered. The
     * cookie is set before the page launches so those requests carry the session. The hook runs
     * after start but before host.run(0), so anything it sets is already in place when the page
     * first reads it.
     */
    private static AppHost pageOpened(String url, Runnable beforeThePageShows) throws Exception {
        StubServers.start();
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, url, list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
        beforeThePageShows.run();
        // run(0) processes the pending launch work without advancing the clock, which is what puts
        // the viewer's root activity on top for the assertion below.
        host.run(0);
        assertTrue(host.top() instanceof ShoppingLiveViewerRootActivity);
        return host;
    }

    /**
     * Keeps only POST requests to the broadcast's comment path. Report requests share the path
     * prefix "/v1/broadcast/700100/comment", so they are filtered out by the comment-report check.
     */
    private static List<String> chatsSent() {
        List<String> sent = new ArrayList<>();
        for (String r : ViewerServer.received("/v1/broadcast/700100/comment")) if (r.startsWith("POST") && !r.contains("comment-report")) sent.add(r);
        return sent;
    }

    /**
     * Returns the contents of user chat items only; other item kinds in the list are skipped. It
     * returns an empty list while the LiveData holds no value yet.
     */
    private static List<String> chatTexts(ShoppingLiveViewerLiveChatViewModel chat) {
        List<String> texts = new ArrayList<>();
        if (chat.getChatItems().getValue() == null) return texts;
        for (ShoppingLiveViewerItem<?> item : chat.getChatItems().getValue()) {
            if (item instanceof ShoppingLiveViewerUserChatItem) texts.add(((ShoppingLiveViewerUserChatItem) item).getResult().getContents());
        }
        return texts;
    }

    @Test
    public void chatIsListedAndOneTypedOnThePageIsSentButAnEmptyOneIsNot() throws Exception {
        AppHost host = pageOpened();
        // The trailing quote in the match ties it to the end of a text in the screen dump, so a
        // longer text that merely contains the phrase does not count.
        waitFor(host, "the chat list", () -> host.screen().contains("The charcoal one looks great\""));
        View page = pageOf(host).requireView();
        TextView send = page.findViewById(R.id.Re);
        EditText input = page.findViewById(R.id.W2);
        // the broadcast's FIXED_CHAT notice is pinned over the chat
        TextView pinned = page.findViewById(R.id.sf);
        waitFor(host, "the pinned notice", () -> pinned.isShown() && pinned.getText().toString().equals("Coats ship within two days."));

        // The baseline count lets the test measure only the requests it causes.
        int before = chatsSent().size();
        // Tapping send while the input is empty must produce no request. The assertion that
        // exactly one POST arrives after the typed send checks this.
        ViewerExtrasTest.tap(host, send);
        // Lets 600 ms pass so that the later send tap is not ignored as following too soon.
        host.run(600);
        ViewerExtrasTest.tap(host, input);
        input.setText("Is the coat lined?");
        ViewerExtrasTest.tap(host, send);
        waitFor(host, "the chat sent", () -> chatsSent().size() > before);
        List<String> sent = chatsSent().subList(before, chatsSent().size());
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0).contains("Is the coat lined?"));
        // After a successful send the page clears the input field.
        assertEquals("", input.getText().toString());
        // The two leading spaces match the separator between a row's nickname and its text, so
        // this finds the chat row and not some other copy of the text.
        waitFor(host, "the chat in the list", () -> host.screen().contains("  Is the coat lined?\""));
    }

    @Test
    public void aChatLongPressedOnThePageIsReportedThroughItsDialog() throws Exception {
        AppHost host = pageOpened();
        waitFor(host, "the chat list", () -> host.screen().contains("The charcoal one looks great\""));
        View row = viewWithText(host.top().getWindow().getDecorView(), "The charcoal one looks great");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Counts report requests before the long press so that reports from other tests are
        // excluded.
        int before = ViewerServer.received("700100/comment-report").size();
        assertTrue(row.performLongClick());
        // the page's dialog helper asks whether to report it; its OK reports the chat
        FragmentManager dialogs = ((ShoppingLiveViewerFragment) pageOf(host)).getChildFragmentManager();
        waitFor(host, "the report dialog", () -> dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG()) != null);
        View dialog = ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG())).getDialog().getWindow().getDecorView();
        assertTrue(holdsText(dialog, host.top().getString(R.string.shopping_live_viewer_chat_report_message)));
        // This click must lead to a new comment-report request, which the next wait checks.
        dialog.findViewById(R.id.ng).performClick();
        waitFor(host, "the report sent", () -> ViewerServer.received("700100/comment-report").size() > before);
        // ViewModelProvider on the page fragment returns the instance scoped to that fragment, so
        // its chat items are the ones the page shows.
        ShoppingLiveViewerLiveChatViewModel chat = new ViewModelProvider(pageOf(host)).get(ShoppingLiveViewerLiveChatViewModel.class);
        // The value stays at -1 if no listed user chat has that text; the assertion below would
        // then look for -1 in the report body.
        long commentNo = -1;
        for (ShoppingLiveViewerItem<?> item : chat.getChatItems().getValue()) {
            if (item instanceof ShoppingLiveViewerUserChatItem && "The charcoal one looks great".equals(((ShoppingLiveViewerUserChatItem) item).getResult().getContents())) {
                commentNo = ((ShoppingLiveViewerUserChatItem) item).getResult().getCommentNo();
            }
        }
        // Index before is the first report sent since the baseline, which is the one this long
        // press caused.
        String report = ViewerServer.received("700100/comment-report").get(before);
        assertTrue(report, report.contains("\"commentNo\":" + commentNo));
    }

    @Test
    public void recommendToolTipShowsOverThePageWhenItsIconAsks() throws Exception {
        // a broadcast link that names a recommendation for its tool tip
        AppHost host = pageOpened(LIVE + "?recommendTooltip=More%20lives%20picked%20for%20you", () -> { });
        // The tap below needs the page to be ready, otherwise it could arrive before the header is
        // wired up.
        waitFor(host, "the page ready", () -> pageOf(host) != null && ((ShoppingLiveViewerFragment) pageOf(host)).isReady());
        // Checks that the tool tip is absent before the tap, so a later match shows that the tap
        // produced it.
        assertFalse(host.screen().contains("More lives picked for you"));
        // the header's recommend icon asks the page's tool-tip model, whose controller shows it over the page
        ViewerExtrasTest.tapShown(host, pageOf(host).requireView(), R.id.S5);
        // (its slide-in starts when the window draws its next frame: the host draws it as the screen would)
        java.io.File frame = java.io.File.createTempFile("frame", ".png");
        waitFor(host, "the recommend tool tip", () -> {
            try { host.savePng(frame); } catch (java.io.IOException e) { throw new RuntimeException(e); }
            return host.screen().contains("More lives picked for you");
        });
        // Removes the temporary frame file once the tool tip has shown.
        frame.delete();
    }

    @Test
    public void likesTappedOnThePageAreCountedAndSentTogether() throws Exception {
        AppHost host = pageOpened();
        View like = pageOf(host).requireView().findViewById(R.id.Oi);
        // The count view is looked up under the like button's parent, since it is a sibling of the
        // button.
        TextView count = ((View) like.getParent()).findViewById(R.id.Ef);
        waitFor(host, "the like count", () -> count.getText().toString().startsWith("W5"));
        // Takes the number from the label by stripping the same prefix the wait above checked for.
        // This is the baseline for the final comparison.
        long likes = Long.parseLong(count.getText().toString().replace("W5", ""));
        int before = ViewerServer.received("/v1/broadcast/700100/like").size();
        // Three quick taps in a row. They are expected to go out as one request, not three.
        for (int i = 0; i < 3; i++) ViewerExtrasTest.tap(host, like);
        waitFor(host, "the likes sent", () -> ViewerServer.received("/v1/broadcast/700100/like").size() > before);
        List<String> sent = ViewerServer.received("/v1/broadcast/700100/like");
        // Exactly one new like request proves the taps were batched. Its body carries a count of
        // 3.
        assertEquals(sent.toString(), before + 1, sent.size());
        assertTrue(sent.get(before), sent.get(before).contains("\"count\":3"));
        // the broadcast has no live session: the page's like count goes up by them with the polled extras' count
        waitForPolling(host, "the likes counted on the page", () -> Long.parseLong(count.getText().toString().replace("W5", "")) >= likes + 3);
    }

    @Test
    public void aLayerNoticeReachesALiveWithoutASessionByPolling() throws Exception {
        AppHost host = pageOpened();
        // System.nanoTime makes the text unique, so a notice left by an earlier test cannot
        // satisfy the wait.
        String notice = "Gift wrapping until " + System.nanoTime();
        // Queues a LAYER notice for broadcast 700100 on the server side. The page can only learn
        // of it when it next polls.
        ViewerServer.notice(700100L, "LAYER", notice);
        waitForPolling(host, "the polled notice over the page", () -> host.screen().contains(notice));
    }

    @Test
    public void couponTabsDownloadButtonDownloadsTheCouponsAndThePageShowsThemDownloaded() throws Exception {
        AppHost host = pageOpened();
        ShoppingLiveViewerFragment page = (ShoppingLiveViewerFragment) pageOf(host);
        // the channel's subscriber coupon is for subscribers: a viewer who is not (the alarm icon turns the channel's alarm off first; it ignores taps in the clock's first second)
        View icon = alarmIcon(host, page);
        // Lets the clock pass its first second so that the alarm icon accepts the tap below.
        host.run(1000);
        // The subscriber coupon path needs a viewer who is not subscribed, so an alarm that is
        // already on is switched off first through its dialog.
        if (icon.isSelected()) {
            ViewerExtrasTest.tap(host, icon);
            commonDialog(host, page).findViewById(R.id.ng).performClick();
            waitFor(host, "the alarm off", () -> !icon.isSelected());
        }
        TextView download = couponDownloadButton(host, page);
        assertTrue(holdsText(download.getRootView(), "Live viewers 10% off"));
        // The button starts with the text of R.string.r5. The end of the test expects it to change
        // to R.string.s5.
        assertEquals(host.top().getString(R.string.r5), download.getText().toString());

        // Baseline for the coupon requests. The indices read further down are offsets from it.
        int before = ViewerServer.received("/v2/members/1001/coupons").size();
        ViewerExtrasTest.tap(host, download);
        // the stand-in refuses a viewer who has not agreed to Naver Pay's terms: the page says so, and its OK opens the terms page
        View terms = commonDialog(host, page);
        assertTrue(holdsText(terms, host.top().getString(R.string.shopping_live_viewer_coupon_naver_pay_terms_message)));
        ViewerExtrasTest.tap(host, terms.findViewById(R.id.ng));
        // Finds the first WebView in the top window and compares its last loaded URL, as
        // Robolectric's shadow records it, with the terms page's URL.
        waitFor(host, "the terms page", () -> {
            android.webkit.WebView web = webViewIn(host.top().getWindow().getDecorView());
            return web != null && ShoppingLiveViewerUrl.INSTANCE.getNaverpayTermsAgreeUrl().equals(shadowOf(web).getLastLoadedUrl());
        });
        // agreed there (Naver Pay's own page), the viewer goes back to the live and downloads again: the stand-in refuses the
        // subscriber coupon to a non-subscriber, and the page asks to turn the channel's alarm on, whose OK subscribes and downloads them all
        ViewerServer.agreeNaverPayTerms("naveruser1");
        // Back from the terms page returns to the live. The page is then looked up again, not
        // reused from the earlier variable.
        ViewerExtrasTest.pressBack(host.top().getWindow().getDecorView());
        waitFor(host, "the live again", () -> pageOf(host) != null);
        ShoppingLiveViewerFragment again = (ShoppingLiveViewerFragment) pageOf(host);
        TextView downloadAgain = couponDownloadButton(host, again);
        ViewerExtrasTest.tap(host, downloadAgain);
        commonDialog(host, again).findViewById(R.id.ng).performClick();
        // Index before + 2 is the third download request since the baseline. The first was refused
        // for the terms, the second for the subscriber coupon, and the third is the one sent after
        // the dialog's confirm subscribes the viewer.
        waitFor(host, "the download asked again", () -> ViewerServer.received("/v2/members/1001/coupons").size() > before + 2);
        String asked = ViewerServer.received("/v2/members/1001/coupons").get(before + 2);
        // One request must ask for all three coupons together.
        assertTrue(asked, asked.contains("C9001") && asked.contains("C9002") && asked.contains("C9003"));
        assertTrue(alarmIcon(host, again).isSelected());
        // the page says so: the button now tells that every coupon is downloaded
        waitFor(host, "the coupons downloaded", () -> host.top().getString(R.string.s5).equals(downloadAgain.getText().toString()));
    }

    /** The coupon icon opens the modal pager on its coupon tab: the broadcast's three coupons and the download button. */
    private static TextView couponDownloadButton(AppHost host, ShoppingLiveViewerFragment page) {
        // After the tap, the helper waits for a dialog fragment on the page whose dialog holds a
        // shown download button and a list with exactly three items.
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.A4);
        // A one-element array because the lambda cannot assign a local variable. The last matching
        // dialog fragment in the list wins.
        View[] tab = new View[1];
        waitFor(host, "the coupon tab", () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) tab[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            return tab[0] != null && tab[0].findViewById(R.id.coupon_download_button) != null && tab[0].findViewById(R.id.coupon_download_button).isShown()
                    && ((RecyclerView) tab[0].findViewById(R.id.mb)).getAdapter().getItemCount() == 3;
        });
        return tab[0].findViewById(R.id.coupon_download_button);
    }

    /** The page's alarm icon, once it shows the channel's alarm state (the page asks the stand-in once the broadcast's info is there). */
    private static View alarmIcon(AppHost host, ShoppingLiveViewerFragment page) {
        // A content description that is no longer null is taken as the sign that the icon shows
        // the channel's alarm state; isSelected is only read after that.
        View icon = page.requireView().findViewById(R.id.m4);
        waitFor(host, "the channel's alarm state", () -> icon.isShown() && icon.getContentDescription() != null);
        return icon;
    }

    /** The common dialog over the page (the channel's alarm dialog, a coupon refusal's), once shown. */
    private static View commonDialog(AppHost host, ShoppingLiveViewerFragment page) {
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        // Waits for both the fragment and its dialog, because the fragment can be found by tag
        // before its dialog exists, and getDialog would then return null.
        waitFor(host, "the common dialog", () -> page.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) page.getChildFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void thePagesPartsAndTheCommonDialogsButtonsEachShowInAPlaceOfTheirOwn() throws Exception {
        AppHost host = pageOpened();
        ShoppingLiveViewerFragment page = (ShoppingLiveViewerFragment) pageOf(host);
        waitFor(host, "the chat list", () -> host.screen().contains("The charcoal one looks great\""));
        // the header, the chat list, the like button and the product strip: each shown, none on another
        List<Rect> places = new ArrayList<>();
        // Each of the four parts must be shown with a non-empty rectangle on screen, and must
        // overlap none of the parts checked before it.
        for (int id : new int[]{R.id.o7, R.id.lb, R.id.Oi, R.id.J7}) {
            View part = page.requireView().findViewById(id);
            int[] at = new int[2];
            part.getLocationOnScreen(at);
            Rect place = new Rect(at[0], at[1], at[0] + part.getWidth(), at[1] + part.getHeight());
            assertTrue(part.isShown() && !place.isEmpty());
            // Rect.intersects uses strict comparisons, so parts that only touch do not count as
            // overlapping. A header ending at y = 200 and a chat list starting at y = 200 pass.
            for (Rect other : places) assertFalse(place + " lies on " + other, Rect.intersects(place, other));
            places.add(place);
        }
        // the channel's alarm dialog: a tap at the centre of each of its buttons reaches that button
        View icon = alarmIcon(host, page);
        // As in the other alarm tests, the clock must pass its first second before the icon takes
        // a tap.
        host.run(1000);
        ViewerExtrasTest.tap(host, icon);
        View dialog = commonDialog(host, page);
        for (int id : new int[]{R.id.Uf, R.id.ng}) {
            View button = dialog.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Aims at the button's centre in window coordinates. A button at (40, 900) that is 200
            // by 96 pixels is tapped at (140, 948), and the tree walk must land on that same
            // button.
            assertSame(button, tapped(dialog, at[0] + button.getWidth() / 2, at[1] + button.getHeight() / 2));
        }
    }

    /** The view a tap at (x, y) of the window reaches: the topmost shown one there that takes clicks. */
    private static View tapped(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that is not VISIBLE, or whose window rectangle does not contain the point,
        // returns null. Right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        // Children are tried from last to first because later children draw above earlier ones. A
        // view that is not a ViewGroup starts at -1 and skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = tapped(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) return found;
        }
        // When no child claims the point, the view counts only if it is clickable. Otherwise null
        // lets the search continue with its siblings below.
        return view.isClickable() ? view : null;
    }

    @Test
    public void productStripShowsTheBroadcastsBannerAndProductCount() throws Exception {
        AppHost host = pageOpened();
        waitFor(host, "the product strip", () -> host.screen().contains("\"Free delivery today\""));
        View strip = host.top().findViewById(R.id.J7);
        assertTrue(holdsText(strip, "Free delivery today"));
        // The "3" is the product count shown on the strip.
        assertTrue(holdsText(strip, "3"));
        // its more button opens the modal pager: the broadcast's products, and on the coupon tab its three coupons
        View modal = ViewerExtrasTest.modalPager(host, ViewerExtrasTest.livePage(host)).getDialog().getWindow().getDecorView();
        waitFor(host, "the modal pager's products", () -> holdsText(modal, "Wool long coat")
                && ((androidx.recyclerview.widget.RecyclerView) modal.findViewById(R.id.nb)).getAdapter().getItemCount() == 3);
        ((androidx.viewpager2.widget.ViewPager2) modal.findViewById(R.id.Ai)).setCurrentItem(1, false);
        waitFor(host, "the modal pager's coupons", () -> modal.findViewById(R.id.mb) != null
                && ((androidx.recyclerview.widget.RecyclerView) modal.findViewById(R.id.mb)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void headsUpLayerShowsOverThePageForItsTime() throws Exception {
        // a viewer who has not had the daily-data notice yet
        AppHost host = pageOpened(() -> ShoppingLiveViewerPreferenceManager.INSTANCE.setDailyDataAlertShown(false));
        waitFor(host, "the daily-data heads-up", () -> host.screen().contains("\"" + host.top().getString(R.string.shlv_viewer_daily_data) + "\""));
        // Showing the heads-up records it in the preferences, so it will not show again.
        assertTrue(ShoppingLiveViewerPreferenceManager.INSTANCE.isDailyDataAlertShown());
        // The heads-up must go away by itself within the roughly 15 s that waitFor allows.
        waitFor(host, "the heads-up gone after its time", () -> !host.screen().contains(host.top().getString(R.string.shlv_viewer_daily_data)));
    }

    @Test
    public void groupBarShowsTheGroupsTitleAndViewersOfAllItsBroadcasts() throws Exception {
        AppHost host = pageOpened();
        waitFor(host, "the group bar", () -> host.screen().contains("\"Winter living week\""));
        // the viewers of this broadcast (310) and the 42 of the group's other one, and those who came since
        // (the stand-in counts every view this run's earlier tests sent)
        long came = ViewerServer.received("/events/view").stream().filter(r -> r.contains("/700100/") || r.contains("/700200/")).count();
        String screen = host.screen();
        // The base is 310 + 42 = 352. With came = 2, the numbers 352, 353 and 354 are tried. The
        // regex looks for a quoted token that ends in the number after optional word characters,
        // and (?s) lets the match cross line breaks in the screen dump.
        assertTrue(screen, java.util.stream.LongStream.rangeClosed(352, 352 + came).anyMatch(n -> screen.matches("(?s).*\"\\w*" + n + "\".*")));
        // The group request must name this broadcast.
        assertTrue(ViewerServer.received("v1/broadcast-group/7001").stream().anyMatch(r -> r.contains("broadcastId=700100")));
    }

    @Test
    public void promotionShowsItsButton() throws Exception {
        AppHost host = pageOpened();
        // the broadcast's promotion (the stand-in's quiz) shows the page's promotion button
        waitFor(host, "the promotion button", () -> host.top().findViewById(R.id.M5).isShown());
        // The page asked for promotions with this broadcast's id.
        assertTrue(ViewerServer.received("v1/promotions").stream().anyMatch(r -> r.contains("broadcastId=700100")));
    }

    @Test
    public void aDrawTheLiveSessionPushesShowsTheWinnersDialog() throws Exception {
        // The baseline is taken before the page opens, so only this test's connection counts as
        // the join.
        int joined = ViewerServer.received("v1/broadcast/700200/auth/connected").size();
        AppHost host = pageOpened(SESSION_LIVE, () -> { });
        ShoppingLiveViewerFragment page = (ShoppingLiveViewerFragment) pageOf(host);
        ShoppingLiveViewerLivePromotionViewModel promotion = new ViewModelProvider(page).get(ShoppingLiveViewerLivePromotionViewModel.class);
        // The signed-in user's result must be loaded first, because its user id is put among the
        // draw's winners below.
        waitFor(host, "the signed-in viewer", () -> promotion.getUserResult().getValue() != null);
        waitFor(host, "the live session joined", () -> ViewerServer.received("v1/broadcast/700200/auth/connected").size() > joined);
        // the broadcaster starts its planned quiz: the live session pushes it, the promotion button and its heads-up show
        ViewerServer.promotion(700200L, 42L, "PROGRESS");
        waitFor(host, "the promotion button", () -> page.requireView().findViewById(R.id.M5).isShown());
        waitFor(host, "the promotion's heads-up", () -> host.screen().contains(host.top().getString(R.string.shlv_viewer_promotion_start)));
        // the live session announces a draw, the signed-in viewer among its chat winners
        String shipment = "https://app.shoppinglive.naver.com/lives/700200/promotion-winner/41";
        // The winners list holds another name and this viewer's user id, so the viewer counts
        // among the winners.
        ViewerServer.draw(700200L, "41", "Answer the quiz", java.util.Arrays.asList("someone", promotion.getUserResult().getValue().getUserId()),
                "Cashmere scarf", "https://img-cdn-a.example/stub/scarf.png");
        FragmentManager dialogs = page.getChildFragmentManager();
        waitFor(host, "the winner dialog", () -> dialogs.findFragmentByTag(ShoppingLiveViewerAnimDialogFragment.Companion.getTAG()) != null);
        // requireView gives the fragment's own content view, which holds the prize's name.
        View dialog = ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveViewerAnimDialogFragment.Companion.getTAG())).requireView();
        assertTrue(holdsText(dialog, "Cashmere scarf"));
        // its button closes it and opens the page where the winner enters the shipping address
        ViewerExtrasTest.tapShown(host, dialog, R.id.g1);
        // Scans the page's child fragments for a modal web fragment with a view whose WebView last
        // loaded the shipment URL.
        waitFor(host, "the shipment page", () -> {
            for (Fragment f : dialogs.getFragments()) {
                if (f instanceof com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment && f.getView() != null) {
                    android.webkit.WebView web = webViewIn(((DialogFragment) f).getDialog().getWindow().getDecorView());
                    if (web != null && shipment.equals(shadowOf(web).getLastLoadedUrl())) return true;
                }
            }
            return false;
        });
        // The winner dialog's fragment is removed once its button has been used.
        assertTrue(dialogs.findFragmentByTag(ShoppingLiveViewerAnimDialogFragment.Companion.getTAG()) == null);
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none.
     */
    private static android.webkit.WebView webViewIn(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void alarmIconShowsTheChannelsAlarmAndItsDialogSwitchesIt() throws Exception {
        AppHost host = pageOpened();
        ShoppingLiveViewerFragment page = (ShoppingLiveViewerFragment) pageOf(host);
        View icon = alarmIcon(host, page);
        // Records the current state. The test then switches it and counts requests to whichever
        // endpoint that switch calls.
        boolean wasOn = icon.isSelected();
        int asked = ViewerServer.received("v1/channels/1001/" + (wasOn ? "unsubscribe" : "subscribe")).size();
        // a tap on the alarm icon asks in the channel's dialog, whose confirm switches the alarm (the icon ignores taps in the clock's first second)
        host.run(1000);
        ViewerExtrasTest.tap(host, icon);
        commonDialog(host, page).findViewById(R.id.ng).performClick();
        waitFor(host, "the alarm switched", () -> icon.isSelected() != wasOn);
        // Exactly one request to the endpoint for the new state.
        assertEquals(asked + 1, ViewerServer.received("v1/channels/1001/" + (wasOn ? "unsubscribe" : "subscribe")).size());
    }

    @Test
    public void watchingRewardIsPolledOnThePageOnceTheViewerHasChattedAndWatchedLongEnough() throws Exception {
        AppHost host = pageOpened(SESSION_LIVE, () -> { });
        ShoppingLiveViewerLiveChatViewModel chat = new ViewModelProvider(pageOf(host)).get(ShoppingLiveViewerLiveChatViewModel.class);
        // Waits until the broadcast's extras are loaded before chatting, since they decide whether
        // the page uses a live session.
        waitFor(host, "the broadcast's extras", () -> chat.getLiveExtraResultValue() != null);
        // a chat typed and sent on the page (the send button ignores taps in the clock's first half second)
        ((EditText) pageOf(host).requireView().findViewById(R.id.W2)).setText("Is the ceramic mug microwave safe?");
        // Lets 500 ms pass after typing so that the send tap is accepted.
        host.run(500);
        ViewerExtrasTest.tap(host, pageOf(host).requireView().findViewById(R.id.Re));
        waitFor(host, "the chat sent", () -> chatTexts(chat).contains("Is the ceramic mug microwave safe?"));
        // the broadcaster replies to the chat (it names the broadcast's mug) through the live session: the reply's heads-up names its writer (service.json's tester)
        waitFor(host, "the reply's heads-up", () -> host.screen().contains(host.top().getString(R.string.shlv_viewer_headsup_chat, "tester")));
        // the page's reward check ticks each second; past the policy's two seconds it reports the time watched for the reward
        waitFor(host, "the watching time reported for the reward",
                () -> ViewerServer.received("collectDurationTime=true").stream().anyMatch(r -> r.contains("/700200/events/duration-time")));
        // the reward's policy was told in the chat as a notice
        waitFor(host, "the reward notice in the chat", () -> host.screen().contains("10 points for watching 2 seconds with a comment"));
    }

    @Test
    public void aBroadcastersNoticeReachesThePageThroughTheLiveSession() throws Exception {
        // Baseline for connection requests so that joins from earlier tests are ignored.
        int joined = ViewerServer.received("v1/broadcast/700200/auth/connected").size();
        AppHost host = pageOpened(SESSION_LIVE, () -> { });
        waitFor(host, "the live session joined", () -> ViewerServer.received("v1/broadcast/700200/auth/connected").size() > joined);
        // the extras say the broadcast has a session: its chat notices come through it alone
        String notice = "Mug sets restocked at " + System.nanoTime();
        // A CHAT notice for broadcast 700200, made unique by nanoTime like the one in the layer
        // test.
        ViewerServer.notice(700200L, "CHAT", notice);
        waitFor(host, "the notice in the page's chat", () -> host.screen().contains(notice));
        // the device loses its network and gets it back (the system's callbacks to the viewer's app): the page joins its session again
        ConnectivityManager connectivity = ShoppingLiveViewerSdkManager.INSTANCE.getApplicationContext().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        int before = ViewerServer.received("v1/broadcast/700200/auth/connected").size();
        // Calls onLost on every callback that Robolectric's shadow holds, as the system would when
        // the network drops.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onLost(network);
        // Processes the loss before the network comes back, so the page handles the two events in
        // order.
        host.run(0);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(network);
        // A new connection request after the baseline shows that the page joined the session
        // again.
        waitFor(host, "the live session joined again", () -> ViewerServer.received("v1/broadcast/700200/auth/connected").size() > before);
    }
}
