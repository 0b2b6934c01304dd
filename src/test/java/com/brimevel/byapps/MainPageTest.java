/*
 * Exercises the main activity's mall web view, its native landing page and the secondary
 * WebviewActivity through AppHost. Tests start the app, read views or the web view's shadow, and
 * wait with waitFor while the host runs. Two tests reroute api.vendor.example to fail or count
 * requests and restore a fresh AppServer in a finally block, because the route stays in place for
 * later tests.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.pref;
import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.AppServer;
import stubs.StubServers;

/** A4-A6: the mall page with its tab bar, schemes and script; the native landing page; the secondary web screens. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private static MainActivity main(AppHost host) {
        // Relies on the main activity being at the bottom of the host's stack, as it is after the
        // app has started.
        return (MainActivity) host.activities().get(0);
    }

    @Test
    public void mallPageLoadsHomeBuildsTabsRunsSchemesAndTheInjectedScript() throws Exception {
        AppHost host = AppTesting.started();
        ByappsWebView web = main(host).pageHolder.webView;
        assertEquals("https://m.shop.example", shadowOf(web).getLastLoadedUrl());
        TabMenu tabs = main(host).findViewById(R.id.bottomMenu);
        assertTrue(tabs.getVisibility() == View.VISIBLE && tabs.getChildCount() > 0);

        // a page link byapps://js_... runs its script in the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "byapps://js_cartCount()"));
        host.run(100);
        assertEquals("cartCount()", shadowOf(web).getLastEvaluatedJavascript());

        // app_script.php's script is run when a page of the shop starts
        waitFor(host, "app_script.php stored", () -> pref("inject_js_set").contains("var BYAPPS="));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.shop.example/product/list.html", null);
        waitFor(host, "the injected script run", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("var BYAPPS="));
    }

    @Test
    public void deepLinkOpensItsPageInTheMallWebView() throws Exception {
        AppHost host = AppTesting.host();
        String link = "https://m.shop.example/product/detail.html?product_no=1002";
        // setPackage limits resolution to this app, so AppHost resolves the view intent to the
        // app's own activity rather than recording it as an outside intent.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(AppTesting.context().getPackageName()));
        waitFor(host, "app_log.php answered", () -> !pref("applogData").isEmpty());
        waitFor(host, "the linked page asked for", () -> link.equals(shadowOf(main(host).pageHolder.webView).getLastLoadedUrl()));
    }

    @Test
    public void landingListsProductsAndLoadsTheNextPageOnScroll() throws Exception {
        AppHost host = AppTesting.started();
        Activity main = main(host);
        RecyclerView products = main.findViewById(R.id.recylerItem);
        // The first page holds exactly four products. Scrolling by the content's full height
        // reaches the bottom, which is what asks for the next page.
        waitFor(host, "the first page listed", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        NestedScrollView scroll = main.findViewById(R.id.landingScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitFor(host, "the second page appended", () -> products.getAdapter().getItemCount() > 4);
    }

    @Test
    public void landingBannerMovesOnePagePerTickAfterAPullToRefresh() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        PrefsStore.putString(AppTesting.context(), "guideyn", "Y");
        AppTesting.started(host);
        Activity main = main(host);
        ViewPager banners = main.findViewById(R.id.slider);
        TabLayout dots = main.findViewById(R.id.tab_layout);
        // Three dot tabs are expected, one for each banner page.
        waitFor(host, "the banners", () -> banners.getAdapter() != null && dots.getTabCount() == 3);
        // Keeping the first adapter lets the wait after the pull detect a reload by a new adapter
        // instance.
        PagerAdapter first = banners.getAdapter();
        // a finger pulls the page down from a third of the window to near its bottom
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Eleven events, 20 ms apart: down at 0.3 of the window's height, nine moves, up at i = 10
        // at 0.3 + 0.06 × 10 = 0.9 of the height.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, action, window.getWidth() / 2f, window.getHeight() * (0.3f + 0.06f * i), 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        host.run(300);
        // the spinner's animation ends in the refresh; Robolectric runs view animations without the view's onAnimationEnd
        ViewGroup pull = main.findViewById(R.id.swipe_layout);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The spinner is the pull layout's child that is not the NestedScrollView. Its
        // onAnimationEnd is invoked so the refresh starts.
        animationEnd.invoke(pull.getChildAt(0) instanceof NestedScrollView ? pull.getChildAt(1) : pull.getChildAt(0));
        waitFor(host, "the first page loaded again", () -> banners.getAdapter() != first);
        // A one-element array lets the anonymous listener count page selections.
        int[] moves = {0};
        banners.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moves[0]++;
            }
        });
        // the slider's timer ticks every 5 s of real time
        long end = System.nanoTime() + 5_500_000_000L;
        while (System.nanoTime() < end) host.run(100);
        assertEquals(1, moves[0]);
    }

    @Test
    public void landingLoadsTheNextPageOnAScrollAfterItFailedOnce() throws Exception {
        AppHost host = AppTesting.host();
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        Activity main = main(host);
        RecyclerView products = main.findViewById(R.id.recylerItem);
        waitFor(host, "the first page listed", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        AppServer app = new AppServer();
        AtomicBoolean failed = new AtomicBoolean();
        // the first request for the second page fails
        StubServers.route("api.vendor.example", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/API6.0/app_landing.php")
                    && "2".equals(StubServers.params(exchange).get("next")) && !failed.getAndSet(true)) {
                StubServers.send(exchange, 500, "text/plain", new byte[0]);
            } else {
                app.handle(exchange);
            }
        });
        try {
            NestedScrollView scroll = main.findViewById(R.id.landingScrollView);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            waitFor(host, "the second page failed", failed::get);
            // After the failure, the scroll goes back to the top and then to the bottom again, so
            // the landing sees a new arrival at the end and asks again.
            host.run(500);
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            waitFor(host, "the second page appended", () -> products.getAdapter().getItemCount() > 4);
        } finally {
            StubServers.route("api.vendor.example", new AppServer());
        }
    }

    @Test
    public void landingNewsButtonShowsItsIconAndBadge() throws Exception {
        AppHost host = AppTesting.host();
        // The landing setting and the badge count are set before the start, so the first landing
        // built reads them.
        AppServer.setLandingSetting("navi_left", "news");
        PrefsStore.putInt(AppTesting.context(), "badge_news", 2);
        AppTesting.started(host);
        Activity main = main(host);
        RecyclerView products = main.findViewById(R.id.recylerItem);
        waitFor(host, "the first page listed", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.navi_left_badge).getVisibility());
        assertNotNull(((ImageView) main.findViewById(R.id.navi_left)).getDrawable());
    }

    @Test
    public void webScreenShowsItsBarsAndLoadsThePageWithTheMembersAuthorization() throws Exception {
        AppHost host = AppTesting.host();
        String url = "https://api.vendor.example/API6.0/news_feed.php";
        // launch returns the top activity after the looper has run, so the bars and the web view
        // are checked as the screen first shows them.
        Activity screen = host.launch(new Intent(AppTesting.context(), WebviewActivity.class)
                .putExtra("isApi", true).putExtra("isTopbar", true).putExtra("isBottom", true)
                .putExtra("url", url));
        assertTrue(screen instanceof WebviewActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.topBar).getVisibility());
        assertEquals(screen.getString(R.string.settings_menu_news), ((TextView) screen.findViewById(R.id.topBartitle)).getText().toString());
        TabMenu bottom = screen.findViewById(R.id.bottomMenu);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        ByappsWebView web = screen.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page load must carry the Authorization header the screen adds for an API URL when
        // isApi is set.
        assertEquals("aid==1", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
