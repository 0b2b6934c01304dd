package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.os.Looper;

import com.brimevel.byapps.AppHost;
import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager;
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager;
import com.navercorp.android.selective.livecommerceviewer.data.common.api.ShoppingLiveViewerBeforeStartingRepository;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerFlickingDirection;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager;
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.IShoppingLiveViewerBeforeStartingCallback;
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingLive;
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingBase;
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.PagerItemInfo;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity;
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.ShoppingLiveViewerPagerViewModel;
import com.naver.prismplayer.player.PrismPlayer;
import com.naver.prismplayer.ui.PrismPlayerView;
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.reactivex.disposables.CompositeDisposable;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import kotlin.Pair;
import stubs.LogCollectorServer;
import stubs.MediaServer;
import stubs.StubServers;
import stubs.ViewerServer;

/** V1, V2: a broadcast opened as the app opens it; V15: the viewer's swipe order, asked of the stand-in's pager API around the opened broadcast; V27: the host app's notice over the viewer; V29: the page's error report. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLiveTest {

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

    private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == android.view.View.VISIBLE) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the broadcast from the app's live list and returns the host once the viewer's activity is on top. */
    private static AppHost opened(String url) throws Exception {
        return opened(url, () -> { });
    }

    private static AppHost opened(String url, Runnable beforeThePageShows) throws Exception {
        StubServers.start();
        AppHost host = new AppHost();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, url, list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
        beforeThePageShows.run();
        host.run(0);
        assertTrue(host.top() instanceof ShoppingLiveViewerRootActivity);
        return host;
    }

    /** The user closes the viewer: its pages release their players. */
    private static void closed(AppHost host) {
        host.top().finish();
        host.run(0);
    }

    private static void waitFor(AppHost host, String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) host.run(50);
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveOpensOnItsPageWithTitleViewersAndPlaysTheStream() throws Exception {
        int reports = LogCollectorServer.events().size();
        AppHost host = opened(LIVE);
        // the page shows the stand-in's broadcast: its title and viewer count
        waitFor(host, "the live's title", () -> host.screen().contains("\"Winter coat live sale\""));
        // (the stand-in counts each view event the viewer sends)
        waitFor(host, "the viewer count", () -> host.screen().matches("(?s).*\"" + host.top().getString(R.string.shopping_live_viewer_viewer_count, "3[1-9]\\d") + "\".*"));
        assertFalse(ViewerServer.received("v1/broadcast/700100").isEmpty());
        // P12: its API requests arrive signed (the gateway stand-in checks each msgpad and md), the gateway's clock asked
        String info = ViewerServer.received("v1/broadcast/700100").get(0);
        assertTrue(info, info.matches(".*[?&]msgpad=\\d+&md=[^& ]+"));
        assertFalse(ViewerServer.received("global.apis.gateway.example/currentTime").isEmpty());
        // V29: the page's first view is logged to the LCS collector with the page's URL
        waitFor(host, "the page-view log", () -> !ViewerServer.received("lcs.naver.com/m?").isEmpty());
        String lcs = ViewerServer.received("lcs.naver.com/m?").get(0);
        assertTrue(lcs, lcs.contains("e=first") && lcs.contains("lives%2F700100"));
        // V29: the page's failed request (the stand-in's live has no session to join) is reported to the log collector
        // on the viewer's crash-log instance, with the viewer's fields
        Predicate<JsonObject> viewerError = e -> new JsonPrimitive("live-viewer-instance").equals(e.get("project_token"))
                && new JsonPrimitive("ERROR").equals(e.get("logLevel")) && e.get("body").getAsString().contains("liveId:700100 > HTTP 404");
        waitFor(host, "the viewer's error report", () -> LogCollectorServer.events().stream().skip(reports).anyMatch(viewerError));
        JsonObject report = LogCollectorServer.events().stream().skip(reports).filter(viewerError).findFirst().get();
        assertEquals("700100", report.get("LiveID").getAsString());
        assertEquals("LIVE", report.get("LiveType").getAsString());
        assertEquals("byapps", report.get("ServiceAppNAME").getAsString());
        assertEquals("NOT_LOGGED_IN", report.get("UserId").getAsString());
        // the player plays the stand-in's HLS stream
        PrismPlayerView playerView = find(host.top().getWindow().getDecorView(), PrismPlayerView.class);
        waitFor(host, "the player playing", () -> playerView.getPlayer() != null && playerView.getPlayer().getState() == PrismPlayer.State.PLAYING);
        // P1: as a live: its media is live, the player UI's too, and the player's live provider polls its status
        assertTrue(playerView.getPlayer().getMedia().isLive());
        assertTrue(playerView.getUiContext().isLive().getValue());
        waitFor(host, "the live's status polled", () -> !MediaServer.received("livecloud/lives/v2/700100/polling-status").isEmpty());
        // the engine's video decoder takes a Dolby Vision format (the host has no decoder: the engine's analytics collector is told
        // as its renderer tells it): the page's player model stores its Dolby answers, no Dolby playback on a device without Dolby's renderer
        ShoppingLiveViewerFragment page = ViewerExtrasTest.livePage(host);
        List<Boolean> dolby = new ArrayList<>();
        page.getDataStore$byapps().isDolby().observeForever(dolby::add);
        java.lang.reflect.Field exo = com.naver.prismplayer.playback.PlaybackPlayer.class.getDeclaredField("exoPlayer");
        exo.setAccessible(true);
        ((com.google.android.exoplayer2.ExoPlayer) exo.get(playerView.getPlayer())).getAnalyticsCollector().onVideoInputFormatChanged(
                new com.google.android.exoplayer2.Format.Builder().setSampleMimeType("video/dolby-vision").setCodecs("dvhe.05.06").build(), null);
        host.run(0);
        assertEquals(Collections.singletonList(false), dolby);
        assertFalse(page.getDataStore$byapps().isDolbySupportDevice());
        // (it read the engine's track as a Dolby Vision video, as its log line says)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("isDolbyVisionVideo=true, isDolbySupportDevice=false")));
        // the page's video controller takes the loading animation away once the stream plays
        android.view.View loading = ((android.view.View) playerView.getParent()).findViewById(R.id.ki);
        waitFor(host, "the loading animation gone", () -> loading.getVisibility() != android.view.View.VISIBLE);
        // the live overlay over the player: a tap on the video shows it
        waitFor(host, "the live overlay", () -> playerView.getUiContext().isSeekable().getValue());
        tap(playerView, 0.5f);
        host.run(400);
        assertTrue(playerView.getUiContext().isOverlayVisible().getValue());
        // its play/pause button, tapped as a finger does, pauses the live, and tapped again plays it
        android.view.View playPause = playerView.findViewById(R.id.X3);
        ViewerExtrasTest.tap(host, playPause);
        waitFor(host, "the live paused", () -> playerView.getPlayer().getState() == PrismPlayer.State.PAUSED);
        ViewerExtrasTest.tap(host, playPause);
        waitFor(host, "the live playing again", () -> playerView.getPlayer().getState() == PrismPlayer.State.PLAYING);
        // and a double tap on the video's left half seeks ten seconds back (shown on that side)
        doubleTap(playerView, 0.25f);
        host.run(100);
        assertTrue(host.screen(), host.screen().contains("\"10 seconds\""));
        // (the double tap's effect ends, and with it its seek session)
        host.run(1000);
        // behind the live edge the overlay offers the real-time button, which takes the player back to the edge
        android.view.View realTime = playerView.findViewById(R.id.T6);
        waitFor(host, "the real-time button", realTime::isShown);
        assertFalse(playerView.getPlayer().isAtLiveEdge());
        realTime.performClick();
        waitFor(host, "back at the live edge", () -> playerView.getPlayer().isAtLiveEdge() && !realTime.isShown());
        closed(host);
    }

    private static void touch(android.view.View view, int action, long downTime, long time, float x) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(downTime, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap at [fraction] of the view's width. */
    private static void tap(android.view.View view, float fraction) {
        long now = android.os.SystemClock.uptimeMillis();
        touch(view, android.view.MotionEvent.ACTION_DOWN, now, now, view.getWidth() * fraction);
        touch(view, android.view.MotionEvent.ACTION_UP, now, now + 50, view.getWidth() * fraction);
    }

    /** Two taps at [fraction] of the view's width, 100 ms apart. */
    private static void doubleTap(android.view.View view, float fraction) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        touch(view, android.view.MotionEvent.ACTION_DOWN, now, now, x);
        touch(view, android.view.MotionEvent.ACTION_UP, now, now + 30, x);
        touch(view, android.view.MotionEvent.ACTION_DOWN, now + 100, now + 100, x);
        touch(view, android.view.MotionEvent.ACTION_UP, now + 100, now + 130, x);
    }

    @Test
    public void swipeDownMovesToTheNextBroadcastOfTheStandInsOrder() throws Exception {
        StubServers.start();
        // the app's live list opens the viewer as NativeShoppingLiveActivity does
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, LIVE, list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());

        ShoppingLiveViewerRequestInfo opened = new ShoppingLiveViewerRequestInfo(LIVE);
        // before the viewer starts it asks for the service's configuration (its swipe settings among them)
        AtomicBoolean started = new AtomicBoolean();
        new ShoppingLiveViewerBeforeStartingLive(opened, new CompositeDisposable(), new ShoppingLiveViewerBeforeStartingRepository(),
                new IShoppingLiveViewerBeforeStartingCallback() {
                    @Override
                    public void onSuccessRequestConfiguration(ShoppingLiveInitConfigurationResult response) {
                        ShoppingLiveViewerSdkConfigsManager.INSTANCE.setShoppingLiveInitConfigurationResult(opened.getLiveId(), response);
                    }

                    @Override
                    public void onSuccessRequestUser(com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult response) {
                    }

                    @Override
                    public void onErrorRequestConfiguration(Throwable error) {
                    }

                    @Override
                    public void afterStartingAction() {
                        started.set(true);
                    }

                    @Override
                    public void onNetworkOffBeforeStarting() {
                    }
                }).initStart();
        waitFor("the viewer's configuration", () -> ShoppingLiveViewerSdkUiConfigsManager.INSTANCE.isSwipeEnable(false));
        ShoppingLiveViewerPagerViewModel pager = new ShoppingLiveViewerPagerViewModel(opened);
        PagerItemInfo first = new PagerItemInfo(700100L, "LIVE", opened, null, 0L, null);
        pager.checkSwipe(Collections.singletonList(first), opened, ShoppingLiveViewerFlickingDirection.IDLE);
        waitFor("the pager's first answer", () -> pager.getPagerPair().getValue() != null && pager.getPagerPair().getValue().getSecond() != null);
        assertFalse(ViewerServer.received("video-pager/700100").isEmpty());
        Pair<PagerItemInfo, PagerItemInfo> around = pager.getPagerPair().getValue();
        // the first live of the order has nothing above it; the other live on air follows it
        assertNull(around.getFirst());
        PagerItemInfo next = around.getSecond();
        assertEquals(700200L, next.getId());
        assertEquals(700200L, next.getViewerRequestInfo().getViewerId());

        // a swipe down selects the next page: the page above is now the opened live, below it the first replay
        pager.checkSwipe(Arrays.asList(first, next), next.getViewerRequestInfo(), ShoppingLiveViewerFlickingDirection.DOWN);
        waitFor("the pages around the next broadcast",
                () -> pager.getPagerPair().getValue() != null && pager.getPagerPair().getValue().getFirst() != null);
        around = pager.getPagerPair().getValue();
        assertEquals(700100L, around.getFirst().getId());
        assertEquals(700106L, around.getSecond().getId());
        assertTrue(around.getSecond().getViewerRequestInfo().isReplay());

        // on the viewer's page: a swipe down opens the next broadcast's page
        AppHost host = new AppHost();
        host.run(0);
        ViewPager2 pages = find(host.top().getWindow().getDecorView(), ViewPager2.class);
        waitFor(host, "the page below", () -> pages.getAdapter().getItemCount() == 2);
        pages.setCurrentItem(1);
        waitFor(host, "the next broadcast's page", () -> host.screen().contains("\"Kitchen mugs live\""));
        waitFor(host, "the pages around it", () -> pages.getAdapter().getItemCount() == 3);
        closed(host);
    }

    /** A finger drawn up or down the viewer's window, from [from] to [to] of its height, in 100 ms. */
    private static void swipe(AppHost host, float from, float to) {
        android.view.View window = host.top().getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        float x = window.getWidth() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float y = window.getHeight() * (from + (to - from) * i / 10f);
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now + i * 10, action, x, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        host.run(0);
    }

    @Test
    public void swipeGuideShowsOnceAndABroadcastSwipedAwayAndBackPollsAgain() throws Exception {
        // a user who has not seen the swipe guide: the first page shows it until a tap takes it away, the next shows none
        // (nor had the daily-data heads-up, which waits under the guide and shows only after its tap)
        AppHost host = opened(LIVE, () -> {
            ShoppingLiveViewerPreferenceManager.INSTANCE.setSwipeGuideShown(false);
            ShoppingLiveViewerPreferenceManager.INSTANCE.setDailyDataAlertShown(false);
        });
        ShoppingLiveViewerFragment first = ViewerExtrasTest.livePage(host);
        List<Boolean> guide = new ArrayList<>();
        first.getDataStore$byapps().isSwipeGuideVisible().observeForever(guide::add);
        String dailyData = "\"" + host.top().getString(R.string.shlv_viewer_daily_data) + "\"";
        waitFor(host, "the swipe guide", () -> host.top().findViewById(R.id.ij) != null);
        host.run(1_000);
        assertFalse(host.screen().contains(dailyData));
        ViewerExtrasTest.tapShown(host, first.requireView(), R.id.ij);
        assertNull(host.top().findViewById(R.id.ij));
        assertEquals(Arrays.asList(true, false), guide);
        waitFor(host, "the daily-data heads-up after the guide's tap", () -> host.screen().contains(dailyData));
        ViewPager2 pages = find(host.top().getWindow().getDecorView(), ViewPager2.class);
        waitFor(host, "the page below", () -> pages.getAdapter().getItemCount() == 2);
        swipe(host, 0.7f, 0.2f);
        waitFor(host, "the pages around the next page", () -> pages.getCurrentItem() == 1 && pages.getAdapter().getItemCount() == 3);
        assertNull(host.top().findViewById(R.id.ij));
        swipe(host, 0.2f, 0.7f);
        waitFor(host, "the swipe back", () -> pages.getCurrentItem() == 0 && pages.getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
        assertEquals(700100L, ViewerExtrasTest.livePage(host).getViewerRequestInfo().getLiveId());
        // the live has no session: its page polls its chats again, at the server's interval
        String chats = "v1/broadcast/700100/recent-comments";
        int before = ViewerServer.received(chats).size();
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end && ViewerServer.received(chats).size() < before + 2; ) host.run(50);
        assertTrue(ViewerServer.received(chats).size() >= before + 2);
        closed(host);
    }

    @Test
    public void standbyAndEndedBroadcastsShowTheirStatusScreens() throws Exception {
        AppHost host = opened("https://shoppinglive.naver.com/lives/700101");
        waitFor(host, "the standby screen", () -> host.screen().contains("\"The live starts soon.\""));
        // its standby player plays the broadcast's standby video, the stand-in's VOD of its standby vid
        android.view.View standby = host.top().findViewById(R.id.Ni);
        waitFor(host, "the standby video playing", () -> find(standby, com.naver.prismplayer.video.VideoView.class) != null
                && find(standby, com.naver.prismplayer.video.VideoView.class).getPlayer().getState() == PrismPlayer.State.PLAYING);
        assertEquals("https://apis.naver.com/stub-media/vod/vid-standby-700101/playlist.m3u8",
                find(standby, com.naver.prismplayer.video.VideoView.class).getPlayer().getMedia().getStreams().get(0).getUri().toString());
        // the user leaves the app, which may draw over other apps: the overlay PIP window takes the standby player
        PrismPlayer standbyPlayer = find(standby, com.naver.prismplayer.video.VideoView.class).getPlayer();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(standby.getContext().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        host.home();
        host.run(500);
        PrismPlayerView window = org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowWindowManagerImpl>extract(standby.getContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE)).getViews().stream().map(v -> find(v, PrismPlayerView.class)).filter(v -> v != null).findFirst().get();
        assertSame(standbyPlayer, window.getPlayer());
        // its back button opens the viewer on the standby broadcast again
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(false);
        ViewerExtrasTest.tap(host, window);
        ViewerExtrasTest.tapShown(host, window.findViewById(R.id.D7), R.id.x5);
        waitFor(host, "the standby screen again", () -> host.screen().contains("\"The live starts soon.\""));
        // the host app switches the viewer to a broadcast that has ended
        ShoppingLive.INSTANCE.changeBroadCast("https://shoppinglive.naver.com/lives/700107");
        waitFor(host, "the finish screen", () -> host.screen().contains("\"The live has ended.\""));
        assertFalse(host.screen().contains("The live starts soon."));
        // in the OS PIP window the ended broadcast says so over the video too
        Activity viewer = host.top();
        viewer.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        viewer.onPictureInPictureModeChanged(true, viewer.getResources().getConfiguration());
        waitFor(host, "the PIP window's finish message", () -> host.screen().split("\"The live has ended.\"", -1).length == 3);
        closed(host);
    }

    @Test
    public void aPartnersLiveEndUrlIsOnTheHostOfTheBetaOrStagePhaseItIsSetTo() {
        com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl urls = com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl.INSTANCE;
        com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveSolutionViewerUrl solution = com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveSolutionViewerUrl.INSTANCE;
        try {
            urls.setPhase(com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase.BETA);
            assertTrue(solution.getLiveSolutionEndUrl(), solution.getLiveSolutionEndUrl().startsWith("https://beta.liveshop.example/"));
            urls.setPhase(com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase.STAGE);
            assertTrue(solution.getLiveSolutionEndUrl(), solution.getLiveSolutionEndUrl().startsWith("https://stage.liveshop.example/"));
        } finally {
            urls.setPhase(com.navercorp.android.selective.livecommerceviewer.tools.ServerPhase.REAL);
        }
    }

    @Test
    public void aLiveStartingAfterMidnightOnALaterDayShowsItsDateAndTheHourAsZero() {
        // a start on a later day shows its date and time; in the hour after midnight the hour reads 00, the month, day and minute as they are
        String start = com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil.INSTANCE
                .getLiveStartTime("2030-12-12T00:12:00", new java.util.GregorianCalendar(2030, java.util.Calendar.DECEMBER, 11, 10, 0).getTime());
        assertTrue(start, start.startsWith("12월 12일 ") && start.endsWith(" 00:12"));
    }

    @Test
    public void aTapOnTheLivesVideoTakesThePagesProductStripAwayWithTheOverlay() throws Exception {
        AppHost host = opened(LIVE);
        ShoppingLiveViewerFragment page = ViewerExtrasTest.livePage(host);
        android.view.View strip = page.requireView().findViewById(R.id.J7);
        waitFor(host, "the product strip", strip::isShown);
        // a tap on the playing video shows the overlay, and the page's layout goes with it: its product strip hides
        PrismPlayerView playerView = find(page.requireView(), PrismPlayerView.class);
        waitFor(host, "the live overlay", () -> playerView.getUiContext().isSeekable().getValue());
        tap(playerView, 0.5f);
        host.run(400);
        assertTrue(playerView.getUiContext().isOverlayVisible().getValue());
        assertFalse(strip.isShown());
        closed(host);
    }

    @Test
    public void theLivesLandscapeVideoShowsWholeAndRaisedOnThePortraitPage() throws Exception {
        AppHost host = opened(LIVE);
        ShoppingLiveViewerFragment page = ViewerExtrasTest.livePage(host);
        // the engine's video renderer tells the stand-in's 640x360 size (the host has no decoder: told as the renderer tells it)
        java.lang.reflect.Field exo = com.naver.prismplayer.playback.PlaybackPlayer.class.getDeclaredField("exoPlayer");
        exo.setAccessible(true);
        Object engine = exo.get(page.getPrismPlayerManager$byapps().getPlayer());
        java.lang.reflect.Field renderers = engine.getClass().getDeclaredField("componentListener");
        renderers.setAccessible(true);
        ((com.google.android.exoplayer2.video.VideoRendererEventListener) renderers.get(engine))
                .onVideoSizeChanged(new com.google.android.exoplayer2.video.VideoSize(640, 360));
        // the landscape video on the shown page in portrait: fitted (not cropped to the screen) and raised
        com.naver.prismplayer.video.VideoView video = find(find(page.requireView(), PrismPlayerView.class), com.naver.prismplayer.video.VideoView.class);
        com.naver.prismplayer.video.VideoView raised = page.requireView().findViewById(R.id.sj);
        waitFor(host, "the video raised", () -> raised.getRenderView().getTranslationY() < 0f);
        assertEquals(com.naver.prismplayer.video.VideoView.SCALE_FIT, video.getScaleMode());
        closed(host);
    }

    @Test
    public void statusChangeOfTheRunningLiveReachesItsPageByPolling() throws Exception {
        AppHost host = opened(LIVE);
        waitFor(host, "the live's title", () -> host.screen().contains("\"Winter coat live sale\""));
        // the broadcaster ends the live (and its group's other live, so the group has no next live to switch to):
        // the page's polling of the broadcast's info brings the finish screen
        String before = ViewerServer.setStatus(700100L, "END");
        String other = ViewerServer.setStatus(700200L, "END");
        try {
            for (int i = 0; i < 300 && !host.screen().contains("\"The live has ended.\""); i++) host.run(1000);
            assertTrue(host.screen(), host.screen().contains("\"The live has ended.\""));
        } finally {
            ViewerServer.setStatus(700100L, before);
            ViewerServer.setStatus(700200L, other);
        }
        closed(host);
    }

    @Test
    public void aPartnersLinkAsksItsUsersTokenOnItsFirstOpen() throws Exception {
        // V26: a partner service's link names the service and its signed-in user (esuk); the app's first viewer asks the
        // service's configuration (the viewer asks it once a process: this test's open is the first, the next test's too)
        ShoppingLiveViewerBeforeStartingBase.Companion.setRequestInitConfigOnce(true);
        try {
            AppHost host = opened("https://shoppinglive.naver.com/externals/byapps/lives/700100?esuk=partner-7");
            waitFor(host, "the user's token asked", () -> !ViewerServer.received("externals/create-token").isEmpty());
            String asked = ViewerServer.received("externals/create-token").get(0);
            assertTrue(asked, asked.contains("externalServiceId=byapps") && asked.contains("userId=partner-7"));
            waitFor(host, "the token stored", () -> String.valueOf(ShoppingLiveViewerExternalTokenManager.INSTANCE.getAccessToken()).startsWith("at-"));
            closed(host);
        } finally {
            ShoppingLiveViewerBeforeStartingBase.Companion.setRequestInitConfigOnce(true);
        }
    }

    @Test
    public void hostAppNoticeShowsOverTheRunningViewer() throws Exception {
        AppHost host = opened(LIVE);
        waitFor(host, "the live's title", () -> host.screen().contains("\"Winter coat live sale\""));
        ShoppingLive.INSTANCE.showNotice("Free shipping until midnight", null, null);
        // the notice slides in over the viewer, rests and slides out after its 3.8 s
        waitFor(host, "the notice on the viewer", () -> host.screen().contains("\"Free shipping until midnight\""));
        waitFor(host, "the notice gone after its time", () -> !host.screen().contains("Free shipping until midnight"));
        closed(host);
    }
}
