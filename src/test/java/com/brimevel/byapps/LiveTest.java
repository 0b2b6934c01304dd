/*
 * Drives the live-shopping flows under Robolectric. Each test gets an AppHost, marks the entry
 * popup as closed for today and starts the app. It then acts on views or calls the web view client
 * directly, and uses waitFor to keep the host running until a condition holds. nativeList is the
 * shared way into the native live list: it stores the channel, relaunches the main activity as a
 * push would, and closes the viewer that the on-air live opens. Tests that reroute the channel API
 * host through StubServers.route put a fresh ChannelApiServer back in a finally block, so later
 * tests in the same JVM get the default answers.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.ChannelApiServer;
import stubs.StubServers;

/** A16-A17: the live page in a web view with PiP; the native live list. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Test
    public void channelPageWithALiveOnAirOpensTheLiveThatEntersPip() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        ByappsWebView web = ((MainActivity) host.activities().get(0)).pageHolder.webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "byapps://shoppingLive?https://m.shop.example/byapps/channels/1001");
        waitFor(host, "the live screen", () -> host.top() instanceof ShoppingLive2);
        // The live activity is read only once it is the top of the host's back stack, so its web
        // view has been created by then.
        Activity live = host.top();
        // app_live.php: live 1001 is on air
        assertEquals("https://shoppinglive.naver.com/lives/1001", shadowOf((ByappsWebView) live.findViewById(R.id.webView)).getLastLoadedUrl());
        // Pressing the PiP button and then running 100 ms of looper time lets the activity's
        // request to enter picture-in-picture take effect before the mode is checked.
        live.findViewById(R.id.topPip).performClick();
        host.run(100);
        assertTrue(live.isInPictureInPictureMode());
    }

    /**
     * Requires a host that has already started the app, so that activities().get(0) is the main
     * activity. The channel id is stored before the relaunch so the list is built for this
     * channel.
     */
    private static Activity nativeList(AppHost host, String channel) {
        PrefsStore.putString(AppTesting.context(), "channel_id", channel);
        Activity main = host.activities().get(0);
        // a naverlive push opened: the app's start with openType naverlive
        host.launch(new Intent(main, MainActivity.class).putExtra("openurl", "").putExtra("openType", "naverlive").putExtra("pushCheckIdx", ""));
        // app_live.php: a live is on air, so the list opens it in the viewer through ShoppingLive.start; closed here
        waitFor(host, "the live on air in the viewer", () -> host.top() instanceof ShoppingLiveViewerRootActivity);
        // Finishing the viewer lets AppHost's finishFinished destroy it and resume the activity
        // under it, which is the list the next wait looks for.
        host.top().finish();
        waitFor(host, "the live list", () -> host.top() instanceof NativeShoppingLiveActivity);
        return host.top();
    }

    @Test
    public void nativeListShowsTheChannelsBroadcastsPagesOnAndOpensAProduct() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        Activity list = nativeList(host, "1001");
        assertEquals(2, ((TabLayout) list.findViewById(R.id.activity_native_shopping_liveTabLayout)).getTabCount());
        RecyclerView broadcasts = list.findViewById(R.id.fragment_shopping_liveRecyclerView);
        // Ten rows or more counts as a loaded first page. first records that count so the next
        // wait shows that rows were appended and not merely replaced.
        waitFor(host, "the first page", () -> broadcasts.getAdapter() != null && broadcasts.getAdapter().getItemCount() >= 10);
        int first = broadcasts.getAdapter().getItemCount();
        ((SmartRefreshLayout) list.findViewById(R.id.fragment_shopping_liveRefreshLayout)).autoLoadMore();
        waitFor(host, "the next page", () -> broadcasts.getAdapter().getItemCount() > first);

        // A view holder exists only once the RecyclerView has laid out its row, so the click waits
        // for the first row to be laid out.
        waitFor(host, "the rows laid out", () -> broadcasts.findViewHolderForAdapterPosition(0) != null);
        View product = broadcasts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_channel_info_productLayout);
        product.performClick();
        waitFor(host, "the product page", () -> host.top() instanceof WebviewActivity);
        assertEquals("https://shoppinglive.naver.com/bridge/products/P1001", host.top().getIntent().getStringExtra("url"));

        host.top().finish();
        // Comparing by identity checks that the same list instance was resumed after the product
        // page finished, not a new one.
        waitFor(host, "the live list", () -> host.top() == list);
        TabLayout tabs = list.findViewById(R.id.activity_native_shopping_liveTabLayout);
        tabs.selectTab(tabs.getTabAt(1));
        // The product tab's RecyclerView is found only after the tab's fragment has built its
        // views, so the code waits for it after selecting the tab.
        waitFor(host, "the product tab", () -> list.findViewById(R.id.fragment_shopping_productRecyclerView) != null);
        RecyclerView products = list.findViewById(R.id.fragment_shopping_productRecyclerView);
        waitFor(host, "the channel's products", () -> products.getAdapter() != null && products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(host, "the product's page", () -> host.top() instanceof WebviewActivity);
        assertTrue(host.top().getIntent().getStringExtra("url").startsWith("https://shoppinglive.naver.com/bridge/products/"));
    }

    @Test
    public void nativeListRecreatedBySystemListsTheSameChannel() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        nativeList(host, "1001");
        // recreate saves state through a parcel, destroys the old instance and returns a new one.
        // The wait therefore reads only the new instance's views, which must list the channel's
        // broadcasts again.
        Activity list = host.recreate();
        waitFor(host, "the channel's broadcasts again", () -> {
            RecyclerView broadcasts = list.findViewById(R.id.fragment_shopping_liveRecyclerView);
            return broadcasts != null && broadcasts.getAdapter() != null && broadcasts.getAdapter().getItemCount() >= 10;
        });
    }

    @Test
    public void nativeProductTabRecreatedBySystemListsTheSameChannelsProducts() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        Activity shown = nativeList(host, "1001");
        TabLayout tabs = shown.findViewById(R.id.activity_native_shopping_liveTabLayout);
        // The product tab is selected before recreation, so the new instance is expected to come
        // back with that tab's list.
        tabs.selectTab(tabs.getTabAt(1));
        waitFor(host, "the product tab", () -> shown.findViewById(R.id.fragment_shopping_productRecyclerView) != null);
        Activity list = host.recreate();
        waitFor(host, "the channel's products again", () -> {
            RecyclerView products = list.findViewById(R.id.fragment_shopping_productRecyclerView);
            return products != null && products.getAdapter() != null && products.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void channelsErrorArrivingAfterTheListClosedShowsNothing() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        // The latch is released by the test only after the list has finished. The flag is set on
        // the server's thread once the broadcasts answer has been written.
        CountDownLatch closed = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        ChannelApiServer channels = new ChannelApiServer();
        // the channel's broadcasts are answered only once the list is closed
        StubServers.route("real-external-api.io.naver.com", exchange -> {
            boolean broadcasts = exchange.getRequestURI().getPath().endsWith("/channel-broadcasts");
            if (broadcasts) {
                try {
                    // This blocks the server's handler thread, not the main looper. The 10 s cap
                    // keeps a test that fails before countDown from hanging the server.
                    closed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            channels.handle(exchange);
            if (broadcasts) answered.set(true);
        });
        try {
            int toasts = ShadowToast.shownToastCount();
            nativeList(host, "1002").finish();
            // 100 ms of looper time lets AppHost destroy the finished list before the held answer
            // is released.
            host.run(100);
            closed.countDown();
            waitFor(host, "the channel's error answered", answered::get);
            // After the answer arrives, one more second of looper time gives any callback a chance
            // to post a toast. An unchanged toast count means the closed list showed nothing.
            host.run(1000);
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            // Restores the default handler even when an assertion fails, since the route outlives
            // this test.
            StubServers.route("real-external-api.io.naver.com", new ChannelApiServer());
        }
    }

    @Test
    public void emptyChannelShowsTheServersError() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        // Counting toasts before the list opens ensures that only a toast shown for channel 1002
        // passes the wait.
        int toasts = ShadowToast.shownToastCount();
        nativeList(host, "1002");
        waitFor(host, "the error shown", () -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void nextPageThatFailsClosesEachListsFooterOnTheMainThreadAndShowsTheError() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        ChannelApiServer channels = new ChannelApiServer();
        // the first pages are answered; a further page (the broadcasts' pageNum, the products' next) gets an error
        StubServers.route("real-external-api.io.naver.com", exchange -> {
            Map<String, String> params = StubServers.params(exchange);
            // pageNum marks a further page of broadcasts and a non-empty next marks a further page
            // of products. A first request carries neither, or an empty next (getOrDefault gives
            // ""), and goes to the normal handler.
            if (params.containsKey("pageNum") || !params.getOrDefault("next", "").isEmpty()) {
                // The message field of this body is the text that nextPageFails expects to see in
                // the latest toast.
                StubServers.sendJson(exchange, 503, "{\"code\":\"UNAVAILABLE\",\"message\":\"try again later\",\"statusCode\":503}");
            } else {
                channels.handle(exchange);
            }
        });
        try {
            Activity list = nativeList(host, "1001");
            RecyclerView broadcasts = list.findViewById(R.id.fragment_shopping_liveRecyclerView);
            waitFor(host, "the first page", () -> broadcasts.getAdapter() != null);
            nextPageFails(host, list.findViewById(R.id.fragment_shopping_liveRefreshLayout));
            TabLayout tabs = list.findViewById(R.id.activity_native_shopping_liveTabLayout);
            tabs.selectTab(tabs.getTabAt(1));
            waitFor(host, "the channel's products", () -> {
                RecyclerView products = list.findViewById(R.id.fragment_shopping_productRecyclerView);
                return products != null && products.getAdapter() != null;
            });
            nextPageFails(host, list.findViewById(R.id.fragment_shopping_productRefreshLayout));
        } finally {
            StubServers.route("real-external-api.io.naver.com", new ChannelApiServer());
        }
    }

    /** A load-more whose page fails: the footer closes on the main thread (where views may be touched) and the error shows. */
    private static void nextPageFails(AppHost host, SmartRefreshLayout refresh) {
        // The listener may run on any thread while the test thread reads the list, so a
        // thread-safe list records where LoadFinish happened.
        List<Thread> closedOn = new CopyOnWriteArrayList<>();
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState old, RefreshState now) {
                if (now == RefreshState.LoadFinish) closedOn.add(Thread.currentThread());
            }
        });
        int toasts = ShadowToast.shownToastCount();
        refresh.autoLoadMore();
        // Both conditions are needed: the footer back at None and a new toast. Either alone could
        // come from a different path.
        waitFor(host, "the footer closed and the error shown", () -> refresh.getState() == RefreshState.None && ShadowToast.shownToastCount() > toasts);
        // The first LoadFinish must have been reached on the main looper's thread, the thread
        // where views may be changed.
        assertEquals(Looper.getMainLooper().getThread(), closedOn.get(0));
        assertEquals("try again later", ShadowToast.getTextOfLatestToast());
    }
}
