package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.brimevel.byapps.AppHost;

import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveWebApi;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail.ShoppingLiveViewerProductOptionSelectViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.IShoppingLiveViewerNaverAppModalCallback;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewCallBack;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewProvider;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ShoppingLiveViewerWebViewProviderFactory;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendLiveItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendProductItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem;
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerLiveDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.AlertAndConfirmSupportChromeClient;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewActivity;
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.ShoppingLiveViewerReplayDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.ShoppingLiveViewerShortClipDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportDialog;
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog;
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.CustomAlertDialog;
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.ShoppingLiveViewerLiveMoreBottomSheetFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog;
import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.core.track.VideoTrack2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.StubServers;
import stubs.ViewerServer;

/** V17 channel alarm, V18-V20 the live more sheet, report and share, V25 lounge, V26 sign-in, V21 modal web view, V23 recommend popup, V24 contents drawer, V29 statistics: driven as the viewer's page and drawer call them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerExtrasTest {

    @After
    public void closeTheApp() {
        AppHost.closeAll();
    }
    private static final String LIVE = "https://shoppinglive.naver.com/lives/700100";

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }

    private static void waitFor(AppHost host, String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) host.run(50);
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    @Before
    public void openTheViewer() throws Exception {
        StubServers.start();
        // the app's live list opens the viewer as NativeShoppingLiveActivity does
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, LIVE, list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
    }

    @Test
    public void contentsDrawerShowsTheStandInsRecommendationsAndOpensOne() throws Exception {
        AppHost host = new AppHost();
        Fragment pager = livePage(host).getParentFragment();
        ShoppingLiveViewerContentsViewModel drawer = new ViewModelProvider(pager).get(ShoppingLiveViewerContentsViewModel.class);
        // the drawer slid open at the viewer's end
        ((DrawerLayout) pager.requireView()).openDrawer(GravityCompat.END, false);
        waitFor(host, "the drawer's contents", () -> drawer.getRecommendLiveItems().getValue() != null);
        assertFalse(ViewerServer.received("components/broadcast/700100/contents").isEmpty());
        List<ShoppingLiveViewerItem<?>> lives = drawer.getRecommendLiveItems().getValue();
        // the other live on air and the replays are recommended, the open live is not
        List<Long> ids = new ArrayList<>();
        for (ShoppingLiveViewerItem<?> item : lives) ids.add(((ShoppingLiveViewerRecommendLiveItem) item).getLiveId());
        assertTrue(ids.toString(), ids.contains(700200L) && ids.contains(700106L) && !ids.contains(700100L));
        // (the other live: the viewer switched to it is a live, whose drawer events are the live's)
        ShoppingLiveViewerRecommendLiveItem other = (ShoppingLiveViewerRecommendLiveItem) lives.get(ids.indexOf(700200L));
        assertFalse(drawer.getRecommendShortClipItems().getValue().isEmpty());
        // its list shows them: the other live's row, on air, plays its live badge
        RecyclerView list = pager.requireView().findViewById(R.id.contents_drawer_list);
        assertTrue(list.getAdapter().getItemCount() >= lives.size() + drawer.getRecommendShortClipItems().getValue().size());
        View onAirRow = drawerRow(host, list, other.getResult().getTitle());
        com.airbnb.lottie.LottieAnimationView onAir = onAirRow.findViewById(R.id.mi);
        waitFor(host, "the on-air row's badge", () -> onAir.isShown() && onAir.getComposition() != null);

        // a tap on it logs the recommendation to the collector, then switches the viewer to it
        onAirRow.performClick();
        waitFor("the viewer change", () -> drawer.getChangeViewer().getValue() != null);
        assertFalse(ViewerServer.received("groostar-collector.io.naver.com/v1/recommend-log").isEmpty());
        assertEquals(other.getLiveId().longValue(), drawer.getChangeViewer().getValue().getViewerId());

        // statistics: leaving the drawer sends its stat-log event
        drawer.onClickReturnToLive();
        waitFor("the stat-log event", () -> !ViewerServer.received("e_act=live_layer_back").isEmpty());
        assertTrue(ViewerServer.received("e_act=live_layer_back").get(0).contains("ace.naver.com"));

        // on the live switched to, its drawer slid open: a product row's tap opens its page in the web view over the pager
        waitFor(host, "the other live's page", () -> livePage(host).getViewerRequestInfo().getLiveId() == 700200L);
        Fragment next = livePage(host).getParentFragment();
        ShoppingLiveViewerContentsViewModel nextDrawer = new ViewModelProvider(next).get(ShoppingLiveViewerContentsViewModel.class);
        ((DrawerLayout) next.requireView()).openDrawer(GravityCompat.END, false);
        waitFor(host, "its drawer's products", () -> nextDrawer.getRecommendProductItems().getValue() != null);
        ShoppingLiveViewerRecommendProductItem product = (ShoppingLiveViewerRecommendProductItem) nextDrawer.getRecommendProductItems().getValue().get(0);
        assertNotNull(product.getLinkUrl());
        drawerRow(host, next.requireView().findViewById(R.id.contents_drawer_list), product.getResult().getProductText()).performClick();
        List<WebView> webViews = new ArrayList<>();
        waitFor(host, "the product's page", () -> {
            webViews.clear();
            collectWebViews(host.top().getWindow().getDecorView(), webViews);
            return webViews.stream().anyMatch(web -> product.getLinkUrl().equals(shadowOf(web).getLastLoadedUrl()));
        });
    }

    /** The drawer's row that shows [text], scrolled to from the list's top as the user would. */
    private static View drawerRow(AppHost host, RecyclerView list, String text) {
        list.scrollToPosition(0);
        host.run(50);
        for (int i = 0; i < 60 && text(list, text::equals) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            host.run(50);
        }
        View row = text(list, text::equals);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void firstCloseOfALiveShowsTheRecommendPopupOnce() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        ShoppingLiveViewerRecommendPopupViewModel popup = new ViewModelProvider(page).get(ShoppingLiveViewerRecommendPopupViewModel.class);
        // the header's close button: the page shows the stand-in's recommendations in its popup instead of closing
        tapShown(host, page.requireView(), R.id.w4);
        String tag = ShoppingLiveViewerRecommendPopupFragment.Companion.getTAG();
        waitFor(host, "the recommend popup", () -> page.getChildFragmentManager().findFragmentByTag(tag) != null);
        assertFalse(ViewerServer.received("broadcast/700100/lives/recommend-popup").isEmpty());
        List<Long> ids = new ArrayList<>();
        for (ShoppingLiveViewerItem<?> item : popup.getRecommendItemsLiveData().getValue()) ids.add(((ShoppingLiveViewerRecommendPopupItem) item).getLiveId());
        assertTrue(ids.toString(), ids.contains(700200L) && !ids.contains(700100L));
        // its list lays out a row for each of them
        RecyclerView list = page.getChildFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.Gb);
        waitFor(host, "the popup's rows", () -> list.getChildCount() == ids.size() && list.getChildAt(0).getHeight() > 0);
        assertNotNull(text(list, "Kitchen mugs live"::equals));
        assertFalse(page.requireActivity().isFinishing());
        // the popup's close closes it, and the header's close then closes the viewer as usual
        tapShown(host, page.getChildFragmentManager().findFragmentByTag(tag).requireView(), R.id.Se);
        waitFor(host, "the popup closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
        Activity viewer = page.requireActivity();
        tapShown(host, page.requireView(), R.id.w4);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void recommendPopupsRowSwitchesTheViewerToItsLive() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        // the header's close shows the popup; a tap on the other live's row logs it and opens that live in the viewer
        tapShown(host, page.requireView(), R.id.w4);
        String tag = ShoppingLiveViewerRecommendPopupFragment.Companion.getTAG();
        Fragment[] popup = new Fragment[1];
        waitFor(host, "the popup's row", () -> (popup[0] = page.getChildFragmentManager().findFragmentByTag(tag)) != null
                && popup[0].getView() != null && text(popup[0].getView(), "Kitchen mugs live"::equals) != null);
        View row = text(popup[0].requireView(), "Kitchen mugs live"::equals);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        host.run(500);
        row.performClick();
        waitFor(host, "the recommended live's page", () -> livePage(host).getViewerRequestInfo().getLiveId() == 700200L);
        assertFalse(ViewerServer.received("groostar-collector.io.naver.com/v1/recommend-log").isEmpty());
    }

    @Test
    public void modalWebViewLoadsItsPageAndHearsItsBridge() throws Exception {
        AppHost host = new AppHost();
        host.run(0);
        FragmentActivity viewer = (FragmentActivity) host.top();
        List<String> heard = new ArrayList<>();
        ModalWebViewCallBack callback = new ModalWebViewCallBack() {
            @Override public void onWebViewClosed() { }
            @Override public void onReceiveDataFromWeb(String json) { heard.add(json); }
            @Override public void onChangLive(String url) { }
            @Override public void onWebViewOpened() { }
        };
        // the page opens its web modals through the provider it is given
        ModalWebViewProvider provider = ShoppingLiveViewerWebViewProviderFactory.INSTANCE.getModalWebViewProvider(new IShoppingLiveViewerNaverAppModalCallback() {
            @Override public int getFragmentLayoutId() { return android.R.id.content; }
            @Override public FragmentManager getViewerFragmentManager() { return viewer.getSupportFragmentManager(); }
            @Override public void onWebModalShowStart() { }
            @Override public void onWebModalShowEnd() { }
            @Override public void onWebModalHideStart() { }
            @Override public void onWebModalHideEnd() { }
        });
        String about = "https://app.shoppinglive.naver.com/lives/700100/about";
        provider.showModalWebView(new ShoppingLiveViewerModalWebViewRequestInfo(ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                ShoppingLiveViewerModalWebViewHeaderType.Companion.getDefaultHeaderType(), about, null), callback);
        List<WebView> webViews = new ArrayList<>();
        for (int i = 0; i < 100 && webViews.isEmpty(); i++) {
            host.run(50);
            collectWebViews(viewer.getWindow().getDecorView(), webViews);
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().getWindow() != null) {
                    collectWebViews(((DialogFragment) f).getDialog().getWindow().getDecorView(), webViews);
                }
            }
        }
        assertFalse("the modal's web view\n" + host.screen(), webViews.isEmpty());
        WebView web = webViews.get(0);
        waitFor("the modal's page", () -> about.equals(shadowOf(web).getLastLoadedUrl()));
        // the page answers through the viewer's JS bridge, and the modal's caller hears it
        ShoppingLiveWebApi bridge = (ShoppingLiveWebApi) shadowOf(web).getJavascriptInterface(ShoppingLiveWebApi.NAME_JS_INTERFACE);
        bridge.sendShoppingLiveData("{\"type\":\"close\"}");
        waitFor("the bridge's answer", () -> !heard.isEmpty());
        assertEquals("{\"type\":\"close\"}", heard.get(0));
    }

    @Test
    public void replayPageTurnsTheChannelAlarmOnThenOff() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the live opened above is not shown
        AppHost host = new AppHost();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, "https://shoppinglive.naver.com/replays/700106", list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
        ShoppingLiveViewerFragment[] page = new ShoppingLiveViewerFragment[1];
        for (int i = 0; i < 400 && page[0] == null; i++) {
            host.run(50);
            if (host.top() instanceof FragmentActivity) page[0] = page(((FragmentActivity) host.top()).getSupportFragmentManager());
        }
        assertNotNull("the replay page\n" + host.screen(), page[0]);
        // the replay page's alarm icon shows the channel's alarm once the page has read it (the icon ignores taps in the clock's first second)
        View icon = page[0].requireView().findViewById(R.id.m4);
        waitFor(host, "the channel's alarm state", () -> icon.isShown() && icon.getContentDescription() != null);
        boolean wasOn = icon.isSelected();
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        // its tap asks in the channel's dialog, whose OK switches the alarm; the next tap's dialog switches it back
        for (boolean on : new boolean[] {!wasOn, wasOn}) {
            host.run(1000);
            tap(host, icon);
            waitFor(host, "the alarm dialog", () -> dialogView(page[0], tag) != null);
            dialogView(page[0], tag).findViewById(R.id.ng).performClick();
            waitFor(host, "the alarm " + (on ? "on" : "off"), () -> icon.isSelected() == on && dialogView(page[0], tag) == null);
        }
        assertTrue(ViewerServer.received("v1/channels/1001/subscribe").get(0).contains("nightPushAccepted"));
        assertTrue(ViewerServer.received("v1/channels/1001/unsubscribe").get(0).startsWith("DELETE"));
    }

    @Test
    public void cookiesAddedToARequestsCookieHeaderReachTheLogWithoutTheirValues() {
        // the notification setting's client adds the login cookie and the device token to the request's own cookies
        String header = new com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerCookieManager()
                .addCookie("NNB=stub-browser", java.util.Arrays.asList("NID_SES=stub-session;", "deviceToken=stub-device"));
        assertEquals("NNB=stub-browser;NID_SES=stub-session;;deviceToken=stub-device", header);
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("addCookie()")));
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("stub-browser") || l.msg.contains("stub-session") || l.msg.contains("stub-device")));
    }


    /** The live page, once its player plays the stand-in's stream (its dialog helper shows the more sheet, share and report its more view model ask for). */
    static ShoppingLiveViewerFragment livePage(AppHost host) {
        ShoppingLiveViewerFragment[] page = new ShoppingLiveViewerFragment[1];
        waitFor(host, "the live page playing", () -> {
            if (host.top() instanceof FragmentActivity) page[0] = page(((FragmentActivity) host.top()).getSupportFragmentManager(), ShoppingLiveViewerLiveDataStore.class);
            PrismPlayer player = page[0] == null || page[0].getPrismPlayerManager$byapps() == null ? null : page[0].getPrismPlayerManager$byapps().getPlayer();
            return player != null && player.getState() == PrismPlayer.State.PLAYING && !player.getVideoTracks().isEmpty();
        });
        return page[0];
    }

    private static ShoppingLiveViewerLiveMoreViewModel more(ShoppingLiveViewerFragment page) {
        return new ViewModelProvider(page).get(ShoppingLiveViewerLiveMoreViewModel.class);
    }

    @Test
    public void liveMoreSheetListsTheStreamsResolutionsAndChoosesOne() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        ShoppingLiveViewerLiveMoreViewModel more = more(page);
        // the header's more button (it ignores taps in the clock's first half second)
        tapShown(host, page.requireView(), R.id.i5);
        host.run(100);
        View sheet = sheet(page);
        assertNotNull("the more sheet\n" + host.screen(), sheet);
        sheet.findViewById(R.id.N7).performClick();
        host.run(100);
        // the stand-in's three renditions, the highest first
        List<String> titles = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        collectById(sheet, R.id.eg, rows);
        for (View row : rows) titles.add(((TextView) row).getText().toString());
        assertEquals(host.screen(), List.of("360p", "240p", "144p"), titles);
        ((View) rows.get(1).getParent()).performClick();
        host.run(100);
        VideoTrack2 chosen = null;
        for (VideoTrack2 track : page.getPrismPlayerManager$byapps().getPlayer().getVideoTracks()) if (track.getDisplayName().equals("240p")) chosen = track;
        assertEquals(chosen.getId(), more.getResolution().getValue());
        // the live page plays the chosen rendition
        assertEquals(chosen.getId(), page.getPrismPlayerManager$byapps().getPlayer().getVideoTrack().getId());
        assertEquals(Boolean.FALSE, more.getShowMoreDialog().getValue());
        waitFor(host, "the sheet closed", () -> sheet(page) == null);
    }

    @Test
    public void liveShareHandsTheStandInsShareUrlToTheShareSheet() throws Exception {
        // (signed out: a share needs no sign-in and no terms agreement)
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        // the header's more button, then the sheet's share row
        tapShown(host, page.requireView(), R.id.i5);
        host.run(100);
        sheet(page).findViewById(R.id.T7).performClick();
        waitFor(host, "the share sheet", () -> !host.outside.isEmpty());
        Intent chooser = host.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("https://shoppinglive.naver.com/lives/700100?sharer="));
        assertTrue(shared, shared.endsWith("&fm=shoppinglive&sn=share"));
        assertFalse(ViewerServer.received("v1/broadcast/700100/share-rebate-url").isEmpty());
        // V29: the first broadcast's share sends the stat-log event of its status (on air)
        waitFor(host, "the share's stat-log event", () -> ViewerServer.received("ace.naver.com").stream().anyMatch(r -> r.contains("e_act=onair_share")));
    }

    @Test
    public void liveReportIsSentOnceAndTheStandInKeepsIt() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        String tag = ShoppingLiveViewerReportDialog.Companion.getTAG();
        // the header's more button (it ignores taps in the clock's first half second), then the sheet's report row
        tapShown(host, page.requireView(), R.id.i5);
        host.run(100);
        View row = sheet(page).findViewById(R.id.d8);
        assertTrue(row.isShown());
        row.performClick();
        waitFor(host, "the report dialog", () -> dialogView(page, tag) != null);
        // its Close closes it, and the sheet's report row opens it again
        tap(host, dialogView(page, tag).findViewById(R.id.tv_cancel));
        waitFor(host, "the report dialog closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
        tapShown(host, page.requireView(), R.id.i5);
        host.run(100);
        tap(host, sheet(page).findViewById(R.id.d8));
        waitFor(host, "the report dialog again", () -> dialogView(page, tag) != null);
        // a reason chosen and written: the dialog's OK sends it, and the page says it was reported
        View dialog = dialogView(page, tag);
        tap(host, ((ViewGroup) dialog.findViewById(R.id.layout_user_reason_type_list)).getChildAt(0));
        ((TextView) dialog.findViewById(R.id.et_user_reason)).setText("misleading price");
        tap(host, dialog.findViewById(R.id.tv_ok));
        waitFor(host, "the report sent and its dialog closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
        assertTrue(ViewerServer.received("v1/broadcast/700100/declaration").get(0).contains("misleading price"));
        waitFor(host, "the reported message", () -> text(host.top().getWindow().getDecorView(), "h9"::equals) != null);
        // a second report is refused: the stand-in says this viewer has reported the broadcast, and the page says so
        host.run(4000);
        tapShown(host, page.requireView(), R.id.i5);
        host.run(100);
        sheet(page).findViewById(R.id.d8).performClick();
        waitFor(host, "the already-reported message", () -> text(host.top().getWindow().getDecorView(), "a9"::equals) != null);
        assertNull(page.getChildFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void signedOutAlarmTapAsksForSignInWhoseOkOpensTheHostsSignInPage() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        alarmIconsDialogText(host, page, "Sign in");
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        // its OK signs in through the host app's configs, which ask for their sign-in page through the event bus: the page opens it in its web modal
        dialogView(page, tag).findViewById(R.id.ng).performClick();
        WebView signIn = modalWebView(host, page);
        waitFor(host, "the sign-in page", () -> String.valueOf(shadowOf(signIn).getLastLoadedUrl()).startsWith("https://nid.naver.com/nidlogin.login"));
    }

    @Test
    public void alarmDialogsChannelHeaderClosesTheDialogAndOpensTheChannelsPageOverThePager() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        View header = alarmIconsDialogText(host, page, "brimevel live");
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        tap(host, header);
        webViewOverThePager(host);
        waitFor(host, "the alarm dialog closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Taps the page's alarm icon (it ignores taps in the clock's first second): the [text] of the dialog it shows. */
    private static TextView alarmIconsDialogText(AppHost host, ShoppingLiveViewerFragment page, String text) {
        host.run(1000);
        tapShown(host, page.requireView(), R.id.m4);
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        waitFor(host, "the alarm icon's dialog", () -> dialogView(page, tag) != null && text(dialogView(page, tag), text::equals) != null);
        return text(dialogView(page, tag), text::equals);
    }

    /** The window of the page's dialog of [tag], once it is shown. */
    static View dialogView(Fragment page, String tag) {
        Fragment f = page.getChildFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }

    /** The live's lounge banner under its chat (the live's channel has a lounge): its tap shows the lounge popup, whose join is tapped. */
    private static void joinFromLoungeBanner(AppHost host, ShoppingLiveViewerFragment page) {
        String join = page.getString(R.string.shopping_live_viewer_lounge_banner_join);
        waitFor(host, "the lounge banner", () -> text(page.requireView(), join::equals) != null);
        assertFalse(ViewerServer.received("v1/broadcast/700100/lounge").isEmpty());
        View banner = text(page.requireView(), join::equals);
        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        assertNotNull("the banner names the channel's lounge", text(banner, "brimevel live"::equals));
        tap(host, banner);
        FragmentManager dialogs = page.getChildFragmentManager();
        waitFor(host, "the lounge popup", () -> dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG()) != null
                && ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG())).getDialog() != null);
        View popup = ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG())).getDialog().getWindow().getDecorView();
        assertNotNull(text(popup, "brimevel live"::equals));
        tap(host, popup.findViewById(R.id.ng));
    }

    @Test
    public void anUnsupportedLinkOfAWebPageShowsItsDialogWhoseOkClosesIt() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        joinFromLoungeBanner(host, livePage(host));
        assertTrue(tapLink(webViewOverThePager(host), "shoppingliveviewer://unsupported"));
        FragmentManager dialogs = ((FragmentActivity) host.top()).getSupportFragmentManager();
        String message = host.top().getString(R.string.unsupported_scheme_dialog_message);
        View[] window = new View[1];
        waitFor(host, "the unsupported link's dialog", () -> {
            for (Fragment f : dialogs.getFragments()) if (f instanceof CustomAlertDialog && ((CustomAlertDialog) f).getDialog() != null) window[0] = ((CustomAlertDialog) f).getDialog().getWindow().getDecorView();
            return window[0] != null && text(window[0], message::equals) != null;
        });
        tap(host, window[0].findViewById(R.id.tv_ok));
        waitFor(host, "the dialog closed", () -> dialogs.getFragments().stream().noneMatch(f -> f instanceof CustomAlertDialog));
    }

    @Test
    public void loungeBannersJoinOpensTheStandInsJoinPage() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        joinFromLoungeBanner(host, livePage(host));
        List<WebView> webViews = new ArrayList<>();
        waitFor(host, "the lounge's join page", () -> {
            webViews.clear();
            collectWebViews(host.top().getWindow().getDecorView(), webViews);
            return webViews.stream().anyMatch(web -> "https://lounge.example/brimevel/join".equals(shadowOf(web).getLastLoadedUrl()));
        });
    }

    @Test
    public void closeLinkAndBackOfTheWebViewOverThePagerLeaveTheViewerOnItsLive() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        // the lounge's join page opens in the web view over the pager, and the page's close link closes it
        joinFromLoungeBanner(host, livePage(host));
        int statusBar = host.top().getWindow().getStatusBarColor();
        assertTrue(tapLink(webViewOverThePager(host), "shoppinglive://close"));
        stillOnTheLive(host);
        assertEquals("the viewer's status bar", statusBar, host.top().getWindow().getStatusBarColor());
        // a product row of the contents drawer opens its page there too, and the back key closes it
        Fragment pager = livePage(host).getParentFragment();
        ShoppingLiveViewerContentsViewModel drawer = new ViewModelProvider(pager).get(ShoppingLiveViewerContentsViewModel.class);
        ((DrawerLayout) pager.requireView()).openDrawer(GravityCompat.END, false);
        waitFor(host, "the drawer's products", () -> drawer.getRecommendProductItems().getValue() != null);
        String product = ((ShoppingLiveViewerRecommendProductItem) drawer.getRecommendProductItems().getValue().get(0)).getResult().getProductText();
        drawerRow(host, pager.requireView().findViewById(R.id.contents_drawer_list), product).performClick();
        webViewOverThePager(host);
        host.top().onBackPressed();
        stillOnTheLive(host);
    }

    @Test
    public void theWebViewOverThePagerShowsItsPageAgainOnceAPageOpenedOverItIsClosed() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootFragment root =
                (com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootFragment) page.getParentFragment().getParentFragment();
        joinFromLoungeBanner(host, page);
        WebView join = webViewOverThePager(host);
        waitFor(host, "the join page", () -> "https://lounge.example/brimevel/join".equals(shadowOf(join).getLastLoadedUrl()));
        // a second page opens over it, as the live page's showWebView asks the viewer's root, and the back key closes that one
        root.showWebViewFragment("https://lounge.example/brimevel");
        waitFor(host, "the second page", () -> webViewOverThePager(host) != join);
        pressBack(host.top().getWindow().getDecorView());
        waitFor(host, "the join page again", () -> webViewOverThePager(host) == join);
        assertFalse("the join page's web view was destroyed", shadowOf(join).wasDestroyCalled());
        assertEquals("https://lounge.example/brimevel/join", shadowOf(join).getLastLoadedUrl());
        // the back key closes it too, and its web view is let go with it
        pressBack(host.top().getWindow().getDecorView());
        stillOnTheLive(host);
        assertTrue(shadowOf(join).wasDestroyCalled());
    }

    @Test
    public void aPageBackFromTheWebViewOverThePagerShowsItsChatsAndStripAgainAndTakesLikes() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        String chat = "The charcoal one looks great";
        ShoppingLiveViewerFragment first = livePage(host);
        waitFor(host, "the chats and the strip", () -> text(first.requireView(), t -> t.endsWith(chat)) != null
                && text(first.requireView(), "Free delivery today"::equals) != null);
        // the lounge popup's join opens the join page over the pager; the back key leaves it
        joinFromLoungeBanner(host, first);
        webViewOverThePager(host);
        host.top().onBackPressed();
        stillOnTheLive(host);
        ShoppingLiveViewerFragment page = livePage(host);
        waitFor(host, "the chats and the strip again", () -> text(page.requireView(), t -> t.endsWith(chat)) != null
                && text(page.requireView(), "Free delivery today"::equals) != null);
        assertNull("the lounge popup that join closed", dialogView(page, ShoppingLiveCommonDialog.Companion.getTAG()));
        int before = ViewerServer.received("/v1/broadcast/700100/like").size();
        View like = page.requireView().findViewById(R.id.Oi);
        tap(host, like);
        tap(host, like);
        waitFor(host, "the likes sent", () -> ViewerServer.received("/v1/broadcast/700100/like").size() > before);
        assertTrue(ViewerServer.received("/v1/broadcast/700100/like").get(before).contains("\"count\":2"));
    }

    /** The web view over the viewer's pager, once it shows. */
    private static WebView webViewOverThePager(AppHost host) {
        List<WebView> webViews = new ArrayList<>();
        waitFor(host, "the web view over the pager", () -> {
            webViews.clear();
            collectWebViews(host.top().getWindow().getDecorView(), webViews);
            return !webViews.isEmpty();
        });
        return webViews.get(0);
    }

    /** The web view over the pager is gone, and the viewer shows the live it showed, its player playing. */
    private static void stillOnTheLive(AppHost host) {
        List<WebView> webViews = new ArrayList<>();
        waitFor(host, "the web view closed", () -> {
            webViews.clear();
            collectWebViews(host.top().getWindow().getDecorView(), webViews);
            return webViews.isEmpty();
        });
        assertFalse(host.top().isFinishing());
        assertEquals(700100L, livePage(host).getViewerRequestInfo().getLiveId());
    }

    @Test
    public void signedOutLoungeJoinAsksForSignIn() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        joinFromLoungeBanner(host, page);
        // the join asks the signed-out viewer to sign in (the sign-in dialog's OK opens the host's sign-in page, as the alarm's does)
        String tag = ShoppingLiveCommonDialog.Companion.getTAG();
        waitFor(host, "the sign-in dialog", () -> dialogView(page, tag) != null && text(dialogView(page, tag), "Sign in"::equals) != null);
    }

    /** The modal pager over the live page, opened by the product strip's more button. */
    static DialogFragment modalPager(AppHost host, ShoppingLiveViewerFragment page) {
        tapShown(host, page.requireView(), R.id.L6);
        DialogFragment[] modal = new DialogFragment[1];
        waitFor(host, "the modal pager", () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof ShoppingLiveViewerModalFragment) modal[0] = (DialogFragment) f;
            return modal[0] != null;
        });
        return modal[0];
    }

    /** Taps the view [id] under [root] once it is shown (the page's buttons ignore taps in the clock's first half second). */
    static void tapShown(AppHost host, View root, int id) {
        View[] shown = new View[1];
        waitFor(host, "the view to tap", () -> (shown[0] = shown(root, id)) != null);
        host.run(500);
        tap(host, shown[0]);
    }

    /** A finger's tap on [view] (at least 16dp each way): a touch at its centre given to its window, which it lies in and where the touch reaches it. */
    static void tap(AppHost host, View view) {
        // a window just shown is laid out at its next frame
        for (int i = 0; i < 20 && view.getWidth() == 0 && view.isLayoutRequested(); i++) host.run(50);
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        String name = String.valueOf(view);
        assertTrue(name + " at " + place + " is not inside its window", !place.isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place));
        assertTrue(name + " is smaller than a finger", Math.min(place.width(), place.height()) >= 16 * view.getResources().getDisplayMetrics().density);
        View reached = reached(window, view, place.centerX(), place.centerY());
        for (View v = reached; v != view; v = v.getParent() instanceof View ? (View) v.getParent() : null) assertNotNull(name + " lies under " + reached, v);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, place.exactCenterX(), place.exactCenterY(), 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
        }
        host.run(0);
    }

    /** The back key pressed and released on [window], the decor view of the window the user sees. */
    static void pressBack(View window) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    /** The view a touch at (x, y) of the window reaches: the topmost shown one there that takes clicks (or is [target]). */
    private static View reached(View view, View target, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = reached(((ViewGroup) view).getChildAt(i), target, x, y);
            if (found != null) return found;
        }
        return view == target || view.isClickable() ? view : null;
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    static TextView text(View view, Predicate<String> which) {
        if (view instanceof TextView && view.isShown() && which.test(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void productDetailListsTheStandInsOptionsAndAddsTheChosenOneToTheCart() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        DialogFragment pager = modalPager(host, livePage(host));
        View modal = pager.getDialog().getWindow().getDecorView();
        waitFor(host, "the product tab", () -> text(modal, "Wool long coat"::equals) != null);
        // the coat's row: its detail button starts the purchase flow, which opens the product detail in the modal
        View row = text(modal, "Wool long coat"::equals);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        tapShown(host, row, R.id.iv_detail);
        waitFor(host, "the coat's option groups", () -> text(modal, "Size"::equals) != null && text(modal, "i7 M"::equals) != null);
        // an option row's tap (it waits for the keyboard to be hidden, which Robolectric never reports) hands its option to the model
        ShoppingLiveViewerProductOptionSelectViewModel options = new ViewModelProvider(
                pager.getChildFragmentManager().findFragmentById(R.id.q3)).get(ShoppingLiveViewerProductOptionSelectViewModel.class);
        options.selectOptionItem(options.getOptionGroupList().getValue().get(0).getOptionList().get(0));
        waitFor(host, "the colours with size M", () -> text(modal, "Camel"::equals) != null);
        options.selectOptionItem(options.getOptionGroupList().getValue().get(1).getOptionList().get(0));
        waitFor(host, "the chosen option", () -> text(modal, t -> t.endsWith("M / Camel")) != null);
        int before = ViewerServer.received("v1/products/cart").size();
        modal.findViewById(R.id.Qe).performClick();
        waitFor(host, "the cart request", () -> ViewerServer.received("v1/products/cart").size() > before);
        String cart = ViewerServer.received("v1/products/cart").get(before);
        // the coat (81001) in its size-M/camel combination (81001001), one of it
        assertTrue(cart, cart.startsWith("POST") && cart.contains("\"productNo\":81001") && cart.contains("\"id\":81001001") && cart.contains("\"quantity\":1"));
    }

    @Test
    public void aProductRowWithoutADiscountLeavesThePercentOutOfItsSpokenSummary() throws Exception {
        AppHost host = new AppHost();
        DialogFragment pager = modalPager(host, livePage(host));
        View modal = pager.getDialog().getWindow().getDecorView();
        waitFor(host, "the product tab", () -> text(modal, "Cashmere scarf"::equals) != null);
        // the scarf has no discount: its row hides the percent, and the summary a screen reader speaks for the row leaves it out
        View row = text(modal, "Cashmere scarf"::equals);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        TextView percent = row.findViewById(R.id.tv_discount_percent);
        assertFalse(percent.isShown());
        String spoken = String.valueOf(row.getContentDescription());
        assertFalse(spoken, spoken.contains(row.getResources().getString(R.string.shopping_live_viewer_accessibility_discount_percent, percent.getText())));
    }

    @Test
    public void theLastUnitInStockOfAProductIsAddedToTheCartFromItsDetail() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        int stock = ViewerServer.setStock("P1002", 1);
        try {
            AppHost host = new AppHost();
            DialogFragment pager = modalPager(host, livePage(host));
            View modal = pager.getDialog().getWindow().getDecorView();
            waitFor(host, "the product tab", () -> text(modal, "Cashmere scarf"::equals) != null);
            View row = text(modal, "Cashmere scarf"::equals);
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
            host.run(500); // (a row's buttons ignore taps in their first half second)
            row.findViewById(R.id.iv_detail).performClick();
            // the scarf has one unit left: its detail offers the cart, which takes it
            int before = ViewerServer.received("v1/products/cart").size();
            tapShown(host, modal, R.id.Qe);
            waitFor(host, "the cart request", () -> ViewerServer.received("v1/products/cart").size() > before);
            String cart = ViewerServer.received("v1/products/cart").get(before);
            assertTrue(cart, cart.startsWith("POST") && cart.contains("\"productNo\":81002") && cart.contains("\"quantity\":1"));
        } finally {
            ViewerServer.setStock("P1002", stock);
        }
    }

    /** The web view of the page's web modal (the page's child dialogs), once one is shown. */
    static WebView modalWebView(AppHost host, Fragment page) {
        List<WebView> webViews = new ArrayList<>();
        for (int i = 0; i < 100 && webViews.isEmpty(); i++) {
            host.run(50);
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof ShoppingLiveViewerModalFragment && ((DialogFragment) f).getDialog() != null) {
                    collectWebViews(((DialogFragment) f).getDialog().getWindow().getDecorView(), webViews);
                }
            }
        }
        assertFalse("the page's web modal\n" + host.screen(), webViews.isEmpty());
        return webViews.get(0);
    }

    /** A tap on a link of a web page, as the WebView hands it to its client. */
    private static final String NEW_WINDOW_LINK = "https://m.shop.example/event/7?target=_blank";

    /** The product strip's banner opens its page in a web modal over the page, whose link for a new window opens the full-screen web view with its page. */
    private static WebView fullScreenPageOfTheBannersLink(AppHost host, ShoppingLiveViewerFragment page) {
        waitFor(host, "the strip's banner", () -> text(page.requireView(), "Free delivery today"::equals) != null);
        View banner = text(page.requireView(), "Free delivery today"::equals);
        while (!banner.hasOnClickListeners()) banner = (View) banner.getParent();
        host.run(500);
        banner.performClick();
        WebView modal = modalWebView(host, page);
        waitFor(host, "the banner's page", () -> String.valueOf(shadowOf(modal).getLastLoadedUrl()).contains("/lives/700100"));
        assertTrue(tapLink(modal, NEW_WINDOW_LINK));
        waitFor(host, "the full-screen web view", () -> host.top() instanceof CommonWebViewActivity);
        List<WebView> webViews = new ArrayList<>();
        collectWebViews(host.top().getWindow().getDecorView(), webViews);
        WebView full = webViews.get(0);
        waitFor(host, "its page", () -> NEW_WINDOW_LINK.equals(shadowOf(full).getLastLoadedUrl()));
        return full;
    }

    private static boolean tapLink(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void aWebPagesFullScreenVideoLeftGivesTheScreenBackInItsOrientation() throws Exception {
        AppHost host = new AppHost();
        host.run(0);
        Activity viewer = host.top();
        int orientation = viewer.getRequestedOrientation();
        // a page's video goes full screen in landscape, as the viewer's web views hand it to their chrome client, and is left
        AlertAndConfirmSupportChromeClient client = new AlertAndConfirmSupportChromeClient(viewer);
        client.onShowCustomView(new View(viewer), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, () -> { });
        host.run(600);
        client.onHideCustomView();
        assertEquals(orientation, viewer.getRequestedOrientation());
    }

    @Test
    public void aModalPagesNewWindowLinkOpensTheFullScreenWebViewAndItsCloseSchemeBringsTheViewerBack() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        WebView full = fullScreenPageOfTheBannersLink(host, page);
        // its page has the viewer's JS bridge, and its close scheme closes it back to the viewer
        assertTrue(shadowOf(full).getJavascriptInterface(ShoppingLiveWebApi.NAME_JS_INTERFACE) instanceof ShoppingLiveWebApi);
        assertTrue(tapLink(full, "shoppinglive://close"));
        waitFor(host, "the viewer again", () -> host.top() instanceof ShoppingLiveViewerRootActivity);
    }

    @Test
    public void aWebPagesCertificateDialogOpenWhenTheProcessEndedIsClosedWhenItsPageIsRestored() throws Exception {
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        WebView web = fullScreenPageOfTheBannersLink(host, page);
        FragmentActivity full = (FragmentActivity) host.top();
        // the page's certificate names another host, as the WebView hands it to its client: a dialog asks whether to go on
        android.net.http.SslCertificate certificate = new android.net.http.SslCertificate("other.example", "Stand-in CA", new java.util.Date(), new java.util.Date());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new android.webkit.SslErrorHandler() { },
                new android.net.http.SslError(android.net.http.SslError.SSL_IDMISMATCH, certificate, NEW_WINDOW_LINK));
        Fragment webPage = full.getSupportFragmentManager().findFragmentByTag("CommonWebViewActivity");
        waitFor(host, "the certificate's dialog", () -> webPage.getChildFragmentManager().findFragmentByTag("CustomAlertDialog") != null);
        // the process ends with the dialog open, and the full-screen web view is restored from its saved state
        Activity again = host.recreate();
        Fragment restoredPage = ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("CommonWebViewActivity");
        assertNotNull(restoredPage);
        // the dialog, whose message and buttons nothing sets up again, is closed rather than left open without a way out
        waitFor(host, "the restored dialog closed", () -> restoredPage.getChildFragmentManager().findFragmentByTag("CustomAlertDialog") == null);
    }

    @Test
    public void signedInChatAsksForTheTermsTheStandInHasNotStoredAndTheAgreedPageStartsIt() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = new AppHost();
        ShoppingLiveViewerFragment page = livePage(host);
        // the page read the user's agreements from the stand-in (once a day): none of its terms stored as agreed
        waitFor(host, "the agreements", () -> ShoppingLiveViewerPreferenceManager.INSTANCE.getPolicyUserAgreement() != null);
        assertFalse(ViewerServer.received("v2/user/agreement/is-accepted").isEmpty());
        assertEquals("[SHOPPING_LIVE_TERMS false, PRIVACY false]", ShoppingLiveViewerPreferenceManager.INSTANCE.getPolicyUserAgreement()
                .getList().stream().map(a -> a.getType() + " " + a.getAccepted()).collect(java.util.stream.Collectors.toList()).toString());
        ShoppingLiveViewerLiveChatViewModel chat = new ViewModelProvider(page).get(ShoppingLiveViewerLiveChatViewModel.class);
        // the user taps the page's start-chat text
        tapShown(host, page.requireView(), R.id.Wf);
        // so the chat waits, and the terms page opens in a web modal over the page
        WebView terms = modalWebView(host, page);
        waitFor(host, "the terms page", () -> String.valueOf(shadowOf(terms).getLastLoadedUrl()).endsWith("/agreement/700100"));
        assertFalse(Boolean.TRUE.equals(chat.getStartWriteChat().getValue()));
        // the page answers through the JS bridge that the user agreed: the modal closes and the chat starts
        ((ShoppingLiveWebApi) shadowOf(terms).getJavascriptInterface(ShoppingLiveWebApi.NAME_JS_INTERFACE))
                .sendShoppingLiveData("{\"agreement\":{\"isAgreement\":true}}");
        waitFor(host, "the chat started", () -> Boolean.TRUE.equals(chat.getStartWriteChat().getValue()));
        waitFor(host, "the terms closed", () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof ShoppingLiveViewerModalFragment) return false;
            return true;
        });
        // agreed: the next chat starts at once
        chat.updateStartWriteChat(false);
        tapShown(host, page.requireView(), R.id.Wf);
        assertEquals(Boolean.TRUE, chat.getStartWriteChat().getValue());
    }

    @Test
    public void shortClipProductsDetailButtonOpensItsProductDetailWithTheStandInsOptions() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the live opened above is not shown
        AppHost host = new AppHost();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, "https://shoppinglive.naver.com/shortclips/2001", list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
        ShoppingLiveViewerFragment[] page = new ShoppingLiveViewerFragment[1];
        waitFor(host, "the short clip's page", () -> host.top() instanceof FragmentActivity
                && (page[0] = page(((FragmentActivity) host.top()).getSupportFragmentManager(), ShoppingLiveViewerShortClipDataStore.class)) != null);
        // its product strip's more button opens the modal with the clip's product list
        tapShown(host, page[0].requireView(), R.id.L6);
        DialogFragment[] modal = new DialogFragment[1];
        waitFor(host, "the clip's product list", () -> {
            for (Fragment f : page[0].getChildFragmentManager().getFragments()) {
                if (f instanceof ShoppingLiveViewerModalFragment && ((DialogFragment) f).getDialog() != null
                        && text(((DialogFragment) f).getDialog().getWindow().getDecorView(), "Wool long coat"::equals) != null) modal[0] = (DialogFragment) f;
            }
            return modal[0] != null;
        });
        View view = modal[0].getDialog().getWindow().getDecorView();
        View row = text(view, "Wool long coat"::equals);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        // the coat is bought in the viewer: its detail button opens its product detail in the modal
        host.run(500); // (a row's buttons ignore taps in their first half second)
        tap(host, row.findViewById(R.id.iv_detail));
        waitFor(host, "the coat's option groups", () -> text(view, "Size"::equals) != null && text(view, "i7 M"::equals) != null);
        // the back key on the viewer's window closes the viewer
        modal[0].dismiss();
        Activity viewer = page[0].requireActivity();
        pressBack(viewer.getWindow().getDecorView());
        assertTrue(viewer.isFinishing());
    }

    private static View sheet(Fragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof ShoppingLiveViewerLiveMoreBottomSheetFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectById(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static ShoppingLiveViewerFragment page(FragmentManager fm) {
        return page(fm, ShoppingLiveViewerReplayDataStore.class);
    }

    private static ShoppingLiveViewerFragment page(FragmentManager fm, Class<?> store) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShoppingLiveViewerFragment && f.isResumed()
                    && store.isInstance(((ShoppingLiveViewerFragment) f).getDataStore$byapps())) return (ShoppingLiveViewerFragment) f;
            ShoppingLiveViewerFragment inner = f.isAdded() ? page(f.getChildFragmentManager(), store) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void collectWebViews(View view, List<WebView> out) {
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWebViews(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
