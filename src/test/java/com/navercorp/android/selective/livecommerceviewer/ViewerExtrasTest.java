package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.brimevel.byapps.AppHost;

import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo;
import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveWebApi;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo;
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.IShoppingLiveViewerNaverAppModalCallback;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewCallBack;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewProvider;
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ShoppingLiveViewerWebViewProviderFactory;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerContentsViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.contents.ShoppingLiveViewerRecommendLiveItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem;
import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerLiveDataStore;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.ShoppingLiveViewerReplayDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayAlarmViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import stubs.ViewerServer;

/** V17 channel alarm, V21 modal web view, V23 recommend popup, V24 contents drawer, V29 statistics: driven as the viewer's page and drawer call them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerExtrasTest {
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
        // as the viewer's root fragment does when it opens the broadcast
        ShoppingLiveViewerSdkManager.INSTANCE.initExtra(new ShoppingLiveViewerRequestInfo(LIVE), list);
    }

    @Test
    public void contentsDrawerShowsTheStandInsRecommendationsAndOpensOne() throws Exception {
        ShoppingLiveViewerContentsViewModel drawer = new ShoppingLiveViewerContentsViewModel();
        drawer.onPageSelected(new ShoppingLiveViewerRequestInfo(LIVE));
        drawer.onDrawerSlide(0.3f);
        waitFor("the drawer's contents", () -> drawer.getRecommendLiveItems().getValue() != null);
        assertFalse(ViewerServer.received("components/broadcast/700100/contents").isEmpty());
        List<ShoppingLiveViewerItem<?>> lives = drawer.getRecommendLiveItems().getValue();
        // the other live on air and the replays are recommended, the open live is not
        List<Long> ids = new ArrayList<>();
        for (ShoppingLiveViewerItem<?> item : lives) ids.add(((ShoppingLiveViewerRecommendLiveItem) item).getLiveId());
        assertTrue(ids.toString(), ids.contains(700200L) && ids.contains(700106L) && !ids.contains(700100L));
        ShoppingLiveViewerRecommendLiveItem other = (ShoppingLiveViewerRecommendLiveItem) lives.get(0);
        assertFalse(drawer.getRecommendShortClipItems().getValue().isEmpty());

        // a tap logs the recommendation to the collector, then switches the viewer to it
        other.getOnClick().invoke(other);
        waitFor("the viewer change", () -> drawer.getChangeViewer().getValue() != null);
        assertFalse(ViewerServer.received("groostar-collector.io.naver.com/v1/recommend-log").isEmpty());
        assertEquals(other.getLiveId().longValue(), drawer.getChangeViewer().getValue().getViewerId());

        // statistics: leaving the drawer sends its stat-log event
        drawer.onClickReturnToLive();
        waitFor("the stat-log event", () -> !ViewerServer.received("e_act=live_layer_back").isEmpty());
        assertTrue(ViewerServer.received("e_act=live_layer_back").get(0).contains("ace.naver.com"));
    }

    @Test
    public void firstCloseOfALiveShowsTheRecommendPopupOnce() throws Exception {
        ShoppingLiveViewerRecommendPopupViewModel popup =
                new ShoppingLiveViewerRecommendPopupViewModel(new ShoppingLiveViewerLiveDataStore(new ShoppingLiveViewerRequestInfo(LIVE)));
        assertTrue(popup.handleCloseClick());
        waitFor("the recommendations", () -> popup.getRecommendItemsLiveData().getValue() != null);
        assertFalse(ViewerServer.received("broadcast/700100/lives/recommend-popup").isEmpty());
        List<Long> ids = new ArrayList<>();
        for (ShoppingLiveViewerItem<?> item : popup.getRecommendItemsLiveData().getValue()) ids.add(((ShoppingLiveViewerRecommendPopupItem) item).getLiveId());
        assertTrue(ids.toString(), ids.contains(700200L) && !ids.contains(700100L));
        assertNotNull(popup.getShowRecommendPopupEvent().getValue());
        // a second close closes as usual
        assertFalse(popup.handleCloseClick());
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
        // the replay page's alarm button and its dialogs use the page's alarm view model
        ShoppingLiveViewerReplayAlarmViewModel alarm = new ViewModelProvider(page[0]).get(ShoppingLiveViewerReplayAlarmViewModel.class);
        alarm.getShowAlarmAlert().observe(page[0].getViewLifecycleOwner(), info -> { });
        // (the page's user-action bar, which makes this view model early, is held out of the build: the
        // replay's info may arrive before it exists, so it hears the update as the data store gives it)
        waitFor(host, "the replay's info", () -> alarm.getLiveInfoResultValue() != null);
        alarm.onUpdateLiveInfoResult(alarm.getLiveInfoResultValue());
        waitFor(host, "the channel's alarm state", () -> alarm.isAlarmOn().getValue() != null);
        assertFalse(alarm.isAlarmOn().getValue());

        alarm.onClickAlarm();
        assertEquals(ShoppingLiveViewerAlarmType.ALARM_ON, alarm.getShowAlarmAlert().getValue().getAlarmType());
        alarm.onClickAlarmOnOk(false, true, false);
        waitFor(host, "the alarm on", () -> Boolean.TRUE.equals(alarm.isAlarmOn().getValue()));
        assertTrue(ViewerServer.received("v1/channels/1001/subscribe").get(0).contains("nightPushAccepted"));
        // the stand-in stored it: the page's next read of the channel's state says on
        alarm.updateIsAlarmOn(false);
        alarm.onUpdateLiveInfoResult(alarm.getLiveInfoResultValue());
        waitFor(host, "the stored alarm on", () -> Boolean.TRUE.equals(alarm.isAlarmOn().getValue()));

        alarm.onClickAlarm();
        assertEquals(ShoppingLiveViewerAlarmType.ALARM_OFF, alarm.getShowAlarmAlert().getValue().getAlarmType());
        alarm.onClickAlarmOffOk();
        waitFor(host, "the alarm off", () -> Boolean.FALSE.equals(alarm.isAlarmOn().getValue()));
        assertTrue(ViewerServer.received("v1/channels/1001/unsubscribe").get(0).startsWith("DELETE"));
        alarm.updateIsAlarmOn(true);
        alarm.onUpdateLiveInfoResult(alarm.getLiveInfoResultValue());
        waitFor(host, "the stored alarm off", () -> Boolean.FALSE.equals(alarm.isAlarmOn().getValue()));
    }

    private static ShoppingLiveViewerFragment page(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShoppingLiveViewerFragment && f.isResumed()
                    && ((ShoppingLiveViewerFragment) f).getDataStore$byapps() instanceof ShoppingLiveViewerReplayDataStore) return (ShoppingLiveViewerFragment) f;
            ShoppingLiveViewerFragment inner = f.isAdded() ? page(f.getChildFragmentManager()) : null;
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
