package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.CookieManager;

import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.naver.prismplayer.playback.PlaybackPlayer;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult;
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerSourceKtKt;
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.ShoppingLiveViewerReplayDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight.ShoppingLiveViewerHighlightLandScapeItem;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight.ShoppingLiveViewerHighlightPortraitItem;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHighlightViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.ShoppingLiveViewerShortClipDataStore;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipRewardsViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import stubs.ViewerServer;

/** V12 replay viewer (products by time, highlights), V13 short-clip viewer (products, rewards): the page's view models on one data store. */
@RunWith(RobolectricTestRunner.class)
public class ViewerReplayTest {

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }

    private static void open(String url) throws Exception {
        StubServers.start();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingLive.INSTANCE.start(list, url, list.getApplication(), new LiveStartCallback(), new LiveErrorCallback());
    }

    private static List<String> keys(List<? extends ShoppingLiveProductResult> products) {
        List<String> out = new ArrayList<>();
        if (products != null) for (ShoppingLiveProductResult p : products) out.add(p.getProductKey());
        return out;
    }

    private static List<String> shownKeys(ShoppingLiveViewerReplayProductViewModel products) {
        ShoppingLiveViewerLiveInfoResult shown = products.getReplayInfoResultForProduct().getValue();
        return shown == null ? new ArrayList<>() : keys(shown.getShoppingProducts());
    }

    @Test
    public void replayShowsTheProductsOfThePlayedSecondAndSeeksToTheLinkedHighlight() throws Exception {
        // the replay's link names its third highlight (index=2, 00:20:00)
        String url = "https://shoppinglive.naver.com/replays/700106?index=2";
        open(url);
        ShoppingLiveViewerReplayDataStore store = new ShoppingLiveViewerReplayDataStore(new ShoppingLiveViewerRequestInfo(url));
        store.updateIsPageSelected(true);
        ShoppingLiveViewerReplayViewModel replay = new ShoppingLiveViewerReplayViewModel(store);
        ShoppingLiveViewerReplayProductViewModel products = new ShoppingLiveViewerReplayProductViewModel(store);
        ShoppingLiveViewerReplayHighlightViewModel highlights = new ShoppingLiveViewerReplayHighlightViewModel(store);
        replay.getReplayTitle().observeForever(title -> { });
        products.getReplayProductItemList().observeForever(items -> { });
        highlights.getHighlightInfoList().observeForever(items -> { });
        highlights.getSeekToHighlightScheme().observeForever(position -> { });

        waitFor("the replay's VOD", () -> replay.getReplayPlayerInfo().getValue() != null && store.getReplayExtraResult().getValue() != null);
        assertEquals("Kitchen knife special", replay.getReplayTitle().getValue());
        PlaybackPlayer player = new PlaybackPlayer();
        player.addEventListener(products);
        player.addEventListener(highlights);
        player.setSource(ShoppingLivePlayerSourceKtKt.toMediaSource(replay.getReplayPlayerInfo().getValue()));
        player.play();

        // from the start only the knife is on sale
        waitFor("the first products", () -> shownKeys(products).equals(Arrays.asList("P1005")));
        // once playing, the linked highlight's second is asked for; the page seeks there
        waitFor("the linked highlight", () -> highlights.getSeekToHighlightScheme().getValue() != null);
        assertEquals(1_200_000L, (long) highlights.getSeekToHighlightScheme().getValue());
        player.seekTo(highlights.getSeekToHighlightScheme().getValue());
        waitFor("the products at 20:00", () -> shownKeys(products).equals(Arrays.asList("P1005", "P1006")));
        assertFalse(ViewerServer.received("replays/products?").isEmpty());

        // the highlight button lists the three highlights
        highlights.onClickReplayHighlightBtn();
        List<ShoppingLiveViewerItem<?>> rows = highlights.getHighlightInfoList().getValue();
        assertEquals(3, rows.size());
        ShoppingLiveViewerItem<?> second = rows.get(1);
        assertEquals("Knife sharpening", (second instanceof ShoppingLiveViewerHighlightPortraitItem
                ? ((ShoppingLiveViewerHighlightPortraitItem) second).getHighlightInfo()
                : ((ShoppingLiveViewerHighlightLandScapeItem) second).getHighlightInfo()).getResult().getMessage());
        player.release();
    }

    @Test
    public void shortClipListsItsProductsAndPaysTheWatchingReward() throws Exception {
        String url = "https://shoppinglive.naver.com/shortclips/2001";
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        open(url);
        ShoppingLiveViewerShortClipDataStore store = new ShoppingLiveViewerShortClipDataStore(new ShoppingLiveViewerRequestInfo(url));
        store.updateIsPageSelected(true);
        new ShoppingLiveViewerShortClipViewModel(store);
        ShoppingLiveViewerShortClipProductViewModel products = new ShoppingLiveViewerShortClipProductViewModel(store);
        ShoppingLiveViewerShortClipRewardsViewModel rewards = new ShoppingLiveViewerShortClipRewardsViewModel(store);
        products.getShortClipProductItemList().observeForever(items -> { });
        rewards.isRewardsVisible().observeForever(visible -> { });
        rewards.isWatchingRewardVisible().observeForever(visible -> { });
        rewards.getShowOneTimeAnimation().observeForever(type -> { });
        rewards.getWatchingRewardPoint().observeForever(point -> { });

        waitFor("the clip's products", () -> products.getShortClipProductItemList().getValue() != null
                && !products.getShortClipProductItemList().getValue().isEmpty());
        ShoppingLiveViewerProductItem row = (ShoppingLiveViewerProductItem) products.getShortClipProductItemList().getValue().get(0);
        assertEquals("P1001", row.getProductInfo().getProductItemDisplay().getProductKey());

        // the clip's rewards show, and after 3 s of watching the watching reward is paid
        waitFor("the rewards", () -> Boolean.TRUE.equals(rewards.isRewardsVisible().getValue()));
        waitFor("the watching reward", () -> rewards.getShowOneTimeAnimation().getValue() == ShortClipUserActionType.PAGE_VIEW);
        assertEquals(10, (int) rewards.getWatchingRewardPoint().getValue());
        List<String> posted = new ArrayList<>();
        for (String r : ViewerServer.received("v1/shortclip/2001/rewards")) if (r.startsWith("POST")) posted.add(r);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contains("PAGE_VIEW"));
    }
}
