/*
 * Robolectric test of the product module embedded in a host app's own layout: a plain FrameLayout
 * is handed to the SDK, and the test checks what the module renders into it. The module is
 * initialised with the application before it is created for a short-clip link, and it only starts
 * once the FrameLayout is attached as the activity's content. waitFor drives the main looper until
 * holdsText finds the expected text anywhere in the layout's view tree. Finally the request log
 * kept by ViewerServer is checked, and unbinding must leave the layout empty.
 */
package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.brimevel.byapps.LiveStartCallback;
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager;
import com.navercorp.android.selective.livecommerceviewer.productmodule.IShoppingLiveViewerProductModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import stubs.ViewerServer;

/** V28: a host app's own player screen shows a short-form clip's products through the product module. */
@RunWith(RobolectricTestRunner.class)
public class ViewerProductModuleTest {

    /**
     * Polls at most 300 rounds, each advancing the paused main looper by 50 ms and sleeping 10 ms
     * of real time so background threads can deliver. That is up to 15 s of looper time. It fails
     * with the waited-for label if the condition is still false.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("waited for: " + what, condition.getAsBoolean());
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the TextView's CharSequence
     * directly, so styled text still matches its plain characters.
     */
    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (holdsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void productModuleShowsTheClipsBannerAndProductCountInTheHostsView() throws Exception {
        StubServers.start();
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // The module must be initialised before createProductModule is called on the same manager
        // instance.
        ShoppingLiveViewerSdkManager.INSTANCE.initProductModule(activity.getApplication(), new LiveStartCallback());
        FrameLayout productArea = new FrameLayout(activity);
        IShoppingLiveViewerProductModule module = ShoppingLiveViewerSdkManager.INSTANCE.createProductModule(
                productArea, "https://shoppinglive.naver.com/shortclips/2001", null, null, null, null);
        // the module starts once the host attaches its view
        activity.setContentView(productArea);
        // Polling is required because the banner only appears after the clip's data has come back
        // from the server started at the top of the test.
        waitFor("the clip's banner", () -> holdsText(productArea, "Coat week"));
        // The module must have fetched the clip's products, not only its banner.
        assertFalse(ViewerServer.received("v1/shortclip/2001/products").isEmpty());
        // the banner counts the clip's one product
        assertTrue(holdsText(productArea, "1"));
        // Unbinding must remove everything the module added, so the host's layout is left with
        // zero children.
        module.unbindProduct("host closed");
        assertEquals(0, productArea.getChildCount());
    }
}
