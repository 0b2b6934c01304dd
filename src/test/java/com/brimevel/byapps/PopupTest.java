/*
 * Checks the dialogs and pop-ups around a session: the entry pop-up after start, the exit pop-up
 * after backing out, the update prompt and the service-end dialog. The entry and exit pop-ups are
 * PopBannerRollingActivity, told apart by their openidx and apiurl extras. banner waits until the
 * image has loaded before it returns the row to click. Server answers are shaped through AppServer
 * settings before the start, and reported clicks are read back from AppServer's recorded events.
 */
package com.brimevel.byapps;

import static com.brimevel.byapps.AppTesting.pref;
import static com.brimevel.byapps.AppTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppServer;

/** A14-A15: the entry and exit pop-ups; the update prompt and the service-end dialog. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private static Activity entryPopup(AppHost host) {
        waitFor(host, "the entry pop-up", () -> host.top() instanceof PopBannerRollingActivity);
        // Confirms that the pop-up on top is the entry pop-up and not another rolling pop-up.
        assertEquals("91", host.top().getIntent().getStringExtra("openidx"));
        return host.top();
    }

    /** The rolling list's banner once its image (the stand-in's popup_91.png) is shown. */
    private static View banner(AppHost host, Activity popup) {
        // The image view can exist before its bitmap arrives, so the wait needs it to be shown and
        // to hold a BitmapDrawable before the row is clicked.
        waitFor(host, "the banner image", () -> {
            ImageView image = popup.findViewById(R.id.item_pop_banner_rollingImageView);
            return image != null && image.isShown() && image.getDrawable() instanceof BitmapDrawable;
        });
        // The image's parent is the row that takes the click.
        return (View) popup.findViewById(R.id.item_pop_banner_rollingImageView).getParent();
    }

    @Test
    public void entryPopupClickIsReportedAndOpensItsLink() throws Exception {
        AppHost host = AppTesting.started();
        banner(host, entryPopup(host)).performClick();
        // The click_pop event carrying this pop-up's idx shows the click reached the server before
        // the link is checked.
        waitFor(host, "the click reported", () -> AppServer.events("click_pop").stream().anyMatch(e -> "91".equals(e.get("idx"))));
        MainActivity main = (MainActivity) host.activities().get(0);
        waitFor(host, "the pop-up's link in the mall page", () -> "https://m.shop.example/event/winter.html"
                .equals(shadowOf(main.pageHolder.webView).getLastLoadedUrl()));
    }

    @Test
    public void notTodayHidesTheEntryPopupAndBackTwiceShowsTheExitPopup() throws Exception {
        AppHost host = AppTesting.started();
        // The not-today button stores today's date under notToday; the later start in this test
        // relies on it.
        entryPopup(host).findViewById(R.id.activity_pop_banner_rolling_close_todayButton).performClick();
        waitFor(host, "the pop-up closed", () -> host.top() instanceof MainActivity);
        assertEquals(ByappsFunLib.getTodayDateString(), pref("notToday"));

        // Both back presses are made on the mall screen, and the exit pop-up is awaited only after
        // the second.
        host.top().onBackPressed();
        host.top().onBackPressed();
        waitFor(host, "the exit pop-up", () -> host.top() instanceof PopBannerRollingActivity);
        // The exit pop-up reads its content from the finish-pop-up endpoint and carries its own
        // index.
        assertTrue(host.top().getIntent().getStringExtra("apiurl").endsWith("/API6.0/app_finish_popup.php"));
        assertEquals("92", host.top().getIntent().getStringExtra("openidx"));
        Activity exit = host.top();
        exit.findViewById(R.id.activity_pop_banner_rolling_closeButton).performClick();
        // closing the exit pop-up quits the app (finishAffinity; the host keeps no task affinities)
        assertTrue(exit.isFinishing());

        // the next start today opens no entry pop-up
        AppHost next = AppTesting.started();
        // Gives the second start two seconds to open any pop-up before checking that none was
        // opened.
        next.run(2000);
        // On failure, next.screen() serves as the assertion message.
        assertTrue(next.screen(), next.activities().stream().noneMatch(a -> a instanceof PopBannerActivity));
    }

    @Test
    public void newerVersionPromptsAnUpdateThatOpensTheMarket() throws Exception {
        AppHost host = AppTesting.host();
        // Set before the start so the version check sees 99.0.0, which is higher than the app's
        // own version.
        AppServer.setSetting("updatever", "99.0.0");
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        waitFor(host, "the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("99.0.0"));
        // bt_right is the update button; the intent it sends leaves the app and is recorded in
        // host.outside, so the last entry is the market link.
        prompt.findViewById(R.id.bt_right).performClick();
        host.run(100);
        Intent market = host.outside.get(host.outside.size() - 1);
        assertTrue(market.toString(), String.valueOf(market.getData()).contains("com.brimevel.byapps")
                || String.valueOf(market.getData()).contains("YOUR_APP_ID"));
    }

    @Test
    public void endedServiceShowsTheServiceEndDialogThatClosesTheApp() throws Exception {
        AppHost host = AppTesting.host();
        // With service_end set in the server's settings, the start stores expire as Y and shows
        // the service-end dialog.
        AppServer.setSetting("service_end", "2020-12-31");
        AppTesting.entryPopupClosedToday();
        AppTesting.started(host);
        MainActivity main = (MainActivity) host.activities().get(0);
        waitFor(host, "the service-end dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Y", pref("expire"));
        android.app.AlertDialog end = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.service_end), shadowOf(end).getMessage().toString());
        // The positive button closes the app, which shows up as main finishing.
        end.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(host, "the app closed", () -> main.isFinishing());
    }
}
