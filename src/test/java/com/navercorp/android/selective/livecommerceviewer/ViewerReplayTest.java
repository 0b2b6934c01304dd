package com.navercorp.android.selective.livecommerceviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.brimevel.byapps.AppHost;
import com.brimevel.byapps.LiveErrorCallback;
import com.brimevel.byapps.LiveStartCallback;
import com.naver.prismplayer.player.PrismPlayer;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult;
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult;
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType;
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive;
import com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common.ShoppingLiveCommonDialog;
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem;
import com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportDialog;
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlaybackSpeed;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.view.ShoppingLiveViewerReplayMoreBottomSheetFragment;
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerUserChatItem;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayChatViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipProductViewModel;
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipRewardsViewModel;
import com.navercorp.android.selective.livecommerceviewer.tools.extension.LongExtensionKtKt;
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServers;
import stubs.ViewerServer;

/** V12 replay viewer (products by time, highlights), V13 short-clip viewer (products, rewards), V14 rewards popup: opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerReplayTest {

    @After
    public void closeTheApp() {
        AppHost.closeAll();
    }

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
        return host;
    }

    private static void waitFor(AppHost host, String what, BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) host.run(50);
        assertTrue("waited for: " + what + "\n" + host.screen(), condition.getAsBoolean());
    }

    private static ShoppingLiveViewerFragment page(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ShoppingLiveViewerFragment && f.isResumed()) return (ShoppingLiveViewerFragment) f;
            ShoppingLiveViewerFragment inner = f.isAdded() ? page(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static ShoppingLiveViewerFragment page(AppHost host) {
        waitFor(host, "the viewer's page", () -> host.top() instanceof FragmentActivity
                && page(((FragmentActivity) host.top()).getSupportFragmentManager()) != null);
        return page(((FragmentActivity) host.top()).getSupportFragmentManager());
    }

    private static List<String> texts(android.view.View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static android.view.View withText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Whether a text view of [text] in [view] lies in the window. */
    private static boolean shows(android.view.View view, String text) {
        android.view.View found = ViewerExtrasTest.text(view, text::equals);
        return found != null && found.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static List<String> shownKeys(ShoppingLiveViewerReplayProductViewModel products) {
        ShoppingLiveViewerLiveInfoResult shown = products.getReplayInfoResultForProduct().getValue();
        List<String> out = new ArrayList<>();
        if (shown != null && shown.getShoppingProducts() != null)
            for (ShoppingLiveProductResult p : shown.getShoppingProducts()) out.add(p.getProductKey());
        return out;
    }

    /** The host has no video decoder: the playing replay's first frame is reported to the page's player model as its player's renderer would. */
    private static void firstFrameRendered(AppHost host, ShoppingLiveViewerFragment page) {
        waitFor(host, "the replay playing", () -> page.getPrismPlayerManager$byapps() != null
                && page.getPrismPlayerManager$byapps().getPlayerState() == PrismPlayer.State.PLAYING);
        page.getPlayerViewModel$byapps().onRenderedFirstFrame();
        host.run(100);
    }

    /** The rows the page's chat list shows, each the text of its chat (a row shows the nickname before the chat). */
    private static List<android.view.View> chatRows(ShoppingLiveViewerFragment page, String chat) {
        List<android.view.View> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(R.id.lb);
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.endsWith(chat))) out.add(list.getChildAt(i));
        return out;
    }

    @Test
    public void replayShowsTheProductsOfThePlayedSecondAndSeeksToTheLinkedHighlight() throws Exception {
        // the replay's link names its third highlight (index=2, 00:20:00)
        // a viewer who has not had the daily-data notice yet
        AppHost host = opened("https://shoppinglive.naver.com/replays/700106?index=2", () -> ShoppingLiveViewerPreferenceManager.INSTANCE.setDailyDataAlertShown(false));
        ShoppingLiveViewerFragment page = page(host);
        // the page shows it as a heads-up layer in its content layout
        String dailyData = page.getString(R.string.shlv_viewer_daily_data);
        waitFor(host, "the daily-data heads-up", () -> shows(page.requireView().findViewById(R.id.J7), dailyData));
        ViewModelProvider models = new ViewModelProvider(page);
        ShoppingLiveViewerReplayProductViewModel products = models.get(ShoppingLiveViewerReplayProductViewModel.class);
        products.getReplayProductItemList().observe(page.getViewLifecycleOwner(), items -> { });

        // the page plays the replay, seeks to the linked highlight once playing, and shows the products of 20:00
        waitFor(host, "the replay playing", () -> page.getPrismPlayerManager$byapps() != null
                && page.getPrismPlayerManager$byapps().getPlayerState() == PrismPlayer.State.PLAYING);
        waitFor(host, "the products at 20:00", () -> shownKeys(products).equals(Arrays.asList("P1005", "P1006")));
        assertTrue(page.getPrismPlayerManager$byapps().getCurrentMilli() >= 1_200_000L);
        assertFalse(ViewerServer.received("v2/broadcast/700106/replays/extras").isEmpty());
        // the replay page shows the broadcast's title in its header and the products of 20:00 in its bottom strip
        assertEquals("Kitchen knife special", ((TextView) page.requireView().findViewById(R.id.rh)).getText().toString());
        waitFor(host, "the bottom strip's product", () -> texts(page.requireView().findViewById(R.id.layout_bottom_product)).stream().anyMatch(t -> t.contains("Chef knife 20cm")));

        // a seek back to the start shows the knife alone again
        page.getPrismPlayerManager$byapps().seekTo(60_000L);
        waitFor(host, "the products at 1:00", () -> shownKeys(products).equals(Arrays.asList("P1005")));
        // the chat list follows the played second: the seek asked the chats around 1:00, the one of 0:20 shows, the one of 5:10 not yet
        assertFalse(ViewerServer.received("replays/comments?includeBeforeComment=true&lastCommentNo=0&lastCreatedAtMilli=60000").isEmpty());
        firstFrameRendered(host, page);
        waitFor(host, "the chat of 0:20 in the chat list", () -> !chatRows(page, "Just joined!").isEmpty());
        assertTrue(chatRows(page, "Does it come with a sheath?").isEmpty());
        // the chat's pinned notice follows the played second too: after the seek back it is 0:00's FIXED_CHAT notice, not 20:00's
        TextView pinned = page.requireView().findViewById(R.id.sf);
        waitFor(host, "the pinned notice of 1:00", () -> pinned.isShown() && pinned.getText().toString().equals("Replay coupons are still valid."));

        // the overlay's seek bar shows and follows the played position (about 1:00, then on as the replay plays)
        android.widget.SeekBar seekBar = page.requireView().findViewById(R.id.oc);
        waitFor(host, "the seek bar at 1:00", () -> seekBar.isShown()
                && seekBar.getProgress() >= 60_000 && seekBar.getProgress() < 120_000);
        int shown = seekBar.getProgress();
        waitFor(host, "the seek bar moving on", () -> seekBar.getProgress() >= shown + 1_000);
        // a tap on the middle of the seek bar seeks the replay to about the middle of its length
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.oc);
        waitFor(host, "the player at the middle", () -> Math.abs(page.getPrismPlayerManager$byapps().getCurrentMilli() - seekBar.getMax() / 2) < seekBar.getMax() / 10);
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.X3);
        waitFor(host, "the replay paused", () -> page.getPrismPlayerManager$byapps().getPlayer().getState() == com.naver.prismplayer.player.PrismPlayer.State.PAUSED);
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.X3);
        waitFor(host, "the replay playing", () -> page.getPrismPlayerManager$byapps().getPlayer().getState() == com.naver.prismplayer.player.PrismPlayer.State.PLAYING);
        // the overlay's highlight button lists the three highlights; a tap on the second seeks the player to 5:00
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.S4);
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(R.id.Hb);
        waitFor(host, "the highlight list", () -> list.isShown() && list.getChildCount() > 0 && list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(1);
        waitFor(host, "the second highlight's row", () -> ViewerExtrasTest.text(list, "Knife sharpening"::equals) != null);
        android.view.View row = ViewerExtrasTest.text(list, "Knife sharpening"::equals);
        while (row.getParent() != list) row = (android.view.View) row.getParent();
        row.performClick();
        waitFor(host, "the player at 5:00", () -> page.getPrismPlayerManager$byapps().getCurrentMilli() >= 300_000L
                && page.getPrismPlayerManager$byapps().getCurrentMilli() < 360_000L);

        // the header's shown more button opens the more sheet (and is shown again after each choice); its speed row lists the speeds and 1.5x reaches the player
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.i5);
        String sheetTag = ShoppingLiveViewerReplayMoreBottomSheetFragment.Companion.getTAG();
        waitFor(host, "the more sheet", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) != null
                && page.getChildFragmentManager().findFragmentByTag(sheetTag).getView() != null);
        android.view.View sheet = page.getChildFragmentManager().findFragmentByTag(sheetTag).requireView();
        // (a tap on the row's title is the row's)
        android.view.View speedRow = withText(sheet, "Playback speed");
        while (!speedRow.isClickable()) speedRow = (android.view.View) speedRow.getParent();
        assertEquals(R.id.R7, speedRow.getId());
        speedRow.performClick();
        waitFor(host, "the speed list", () -> withText(sheet, "1.5x") != null);
        android.view.View option = withText(sheet, "1.5x");
        while (!option.isClickable()) option = (android.view.View) option.getParent();
        option.performClick();
        waitFor(host, "1.5x playback", () -> page.getPrismPlayerManager$byapps().getCurrentPlaybackSpeed() == ShoppingLiveViewerPlaybackSpeed.SPEED_150);

        // the sheet's subtitle row (the replay's subtitles are valid) turns the subtitles on: the page shows the Korean cues
        waitFor(host, "the sheet closed", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) == null);
        host.run(600);                                              // the more button ignores taps in quick succession
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.i5);
        waitFor(host, "the more sheet again", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) != null
                && page.getChildFragmentManager().findFragmentByTag(sheetTag).getView() != null);
        android.view.View subtitleSheet = page.getChildFragmentManager().findFragmentByTag(sheetTag).requireView();
        assertEquals(android.view.View.VISIBLE, subtitleSheet.findViewById(R.id.Q7).getVisibility());
        ViewerExtrasTest.tap(host, subtitleSheet.findViewById(R.id.Q7));
        waitFor(host, "the subtitle list", () -> withText(subtitleSheet, page.getString(R.string.subtitle_on)) != null);
        android.view.View on = withText(subtitleSheet, page.getString(R.string.subtitle_on));
        while (!on.isClickable()) on = (android.view.View) on.getParent();
        ViewerExtrasTest.tap(host, on);
        waitFor(host, "the Korean text track", () -> page.getPrismPlayerManager$byapps().getPlayer() != null
                && page.getPrismPlayerManager$byapps().getPlayer().getTextTrack() != null
                && "ko".equals(page.getPrismPlayerManager$byapps().getPlayer().getTextTrack().getLanguage()));
        TextView cue = page.requireView().findViewById(R.id.lh);
        List<String> koreanLines = Arrays.asList("안녕하세요, 라이브에 오신 것을 환영합니다.", "오늘 소개할 상품을 보여 드릴게요.",
                "궁금한 점은 채팅으로 남겨 주세요.", "쿠폰은 상품 목록에서 받을 수 있어요.", "시청해 주셔서 감사합니다.");
        waitFor(host, "a Korean cue on the page", () -> koreanLines.contains(cue.getText().toString()));
        // with the captions on, the subtitle reminder's first tick shows its heads-up layer at once
        String subtitleAlert = page.getString(R.string.shlv_viewer_subtitle_setting_none);
        waitFor(host, "the subtitle reminder heads-up", () -> shows(page.requireView().findViewById(R.id.J7), subtitleAlert));

        // the sheet's share row: the page's dialog helper hands the replay's URL to the system share sheet
        waitFor(host, "the sheet closed", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) == null);
        host.run(600);
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.i5);
        waitFor(host, "the more sheet for sharing", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) != null
                && page.getChildFragmentManager().findFragmentByTag(sheetTag).getView() != null);
        int outsideBefore = host.outside.size();
        page.getChildFragmentManager().findFragmentByTag(sheetTag).requireView().findViewById(R.id.T7).performClick();
        waitFor(host, "the share sheet", () -> host.outside.size() > outsideBefore);
        android.content.Intent chooser = host.outside.get(host.outside.size() - 1);
        String shared = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("700106") && shared.endsWith("sn=share"));
    }

    @Test
    public void aReplaysReportFromItsMoreSheetNamesThePlayedTimeAndReachesTheStandIn() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        // the replay's link names its third highlight (00:20:00), where it plays
        AppHost host = opened("https://shoppinglive.naver.com/replays/700106?index=2");
        ShoppingLiveViewerFragment page = page(host);
        waitFor(host, "the replay at 20:00", () -> page.getPrismPlayerManager$byapps() != null && page.getPrismPlayerManager$byapps().getCurrentMilli() >= 1_200_000L);
        // the header's more button, then the more sheet's report row: the report dialog
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.i5);
        String sheetTag = ShoppingLiveViewerReplayMoreBottomSheetFragment.Companion.getTAG();
        waitFor(host, "the more sheet", () -> page.getChildFragmentManager().findFragmentByTag(sheetTag) != null
                && page.getChildFragmentManager().findFragmentByTag(sheetTag).getView() != null);
        ViewerExtrasTest.tap(host, page.getChildFragmentManager().findFragmentByTag(sheetTag).requireView().findViewById(R.id.d8));
        String tag = ShoppingLiveViewerReportDialog.Companion.getTAG();
        waitFor(host, "the report dialog", () -> ViewerExtrasTest.dialogView(page, tag) != null);
        // a reason chosen and written: its Report sends it to the stand-in, stamped with the replay's played time
        android.view.View dialog = ViewerExtrasTest.dialogView(page, tag);
        ViewerExtrasTest.tap(host, ((android.view.ViewGroup) dialog.findViewById(R.id.layout_user_reason_type_list)).getChildAt(0));
        ((TextView) dialog.findViewById(R.id.et_user_reason)).setText("wrong price");
        ViewerExtrasTest.tap(host, dialog.findViewById(R.id.tv_ok));
        waitFor(host, "the report sent and its dialog closed", () -> page.getChildFragmentManager().findFragmentByTag(tag) == null);
        String report = ViewerServer.received("v1/broadcast/700106/declaration").get(0);
        assertTrue(report, report.contains("wrong price") && Long.parseLong(report.replaceAll("(?s).*\"stamp\":(\\d+).*", "$1")) >= 1_200_000L);

        // the screen locked and unlocked (the page left and selected again), the replay plays on at 20:00 with its controls:
        // the more button, the bottom strip's product, the chat's pinned notice of 20:00 and the chat of 20:10
        host.lockAndUnlock();
        firstFrameRendered(host, page);
        waitFor(host, "the more button again", () -> page.requireView().findViewById(R.id.i5).isShown());
        waitFor(host, "the bottom strip's product again", () -> page.requireView().findViewById(R.id.layout_bottom_product).isShown()
                && texts(page.requireView().findViewById(R.id.layout_bottom_product)).stream().anyMatch(t -> t.contains("Chef knife 20cm")));
        TextView pinned = page.requireView().findViewById(R.id.sf);
        waitFor(host, "the pinned notice again", () -> pinned.isShown() && pinned.getText().toString().equals("Drippers ship next week."));
        waitFor(host, "the chat of 20:10 again", () -> !chatRows(page, "Dripper please!").isEmpty());
    }

    @Test
    public void aChatReportedFromItsLongPressDialogReachesTheStandIn() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = opened("https://shoppinglive.naver.com/replays/700109");
        ShoppingLiveViewerFragment page = page(host);
        firstFrameRendered(host, page);
        waitFor(host, "the replay's chats in its chat list", () -> !chatRows(page, "Is the strap adjustable?").isEmpty()
                && !chatRows(page, "Restocked at last!").isEmpty());
        // in the full viewer its like button and the stand-in's count (none yet) show; a finger's tap sends a like (the taps of a second go as one), which the stand-in counts: the shown count is its answer
        TextView likes = page.requireView().findViewById(R.id.Ef);
        waitFor(host, "the like button and its count", () -> page.requireView().findViewById(R.id.Oi).isShown() && likes.isShown()
                && likes.getText().toString().equals(LongExtensionKtKt.getFormattedNumber(0L, likes.getContext(), 1000000L)));
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.Oi);
        waitFor(host, "the like counted by the stand-in", () -> ViewerServer.received("v1/broadcast/700109/like").size() == 1
                && likes.getText().toString().equals(LongExtensionKtKt.getFormattedNumber(1L, likes.getContext(), 1000000L)));
        assertTrue(ViewerServer.received("v1/broadcast/700109/like").get(0).contains("\"count\":1"));
        ShoppingLiveViewerReplayChatViewModel chat = new ViewModelProvider(page).get(ShoppingLiveViewerReplayChatViewModel.class);
        ShoppingLiveViewerUserChatItem written = null;
        for (ShoppingLiveViewerItem<?> item : chat.getChatItems().getValue())
            if (item instanceof ShoppingLiveViewerUserChatItem && "Restocked at last!".equals(((ShoppingLiveViewerUserChatItem) item).getResult().getContents()))
                written = (ShoppingLiveViewerUserChatItem) item;
        // a long press on the chat's row opens the page's chat report dialog; its OK reports the comment to the stand-in
        int before = ViewerServer.received("700109/comment-report").size();
        assertTrue(chatRows(page, "Restocked at last!").get(0).performLongClick());
        FragmentManager dialogs = page.getChildFragmentManager();
        waitFor(host, "the chat's dialog", () -> dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG()) != null
                && ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG())).getDialog() != null);
        ((DialogFragment) dialogs.findFragmentByTag(ShoppingLiveCommonDialog.Companion.getTAG())).getDialog().getWindow().getDecorView()
                .findViewById(R.id.ng).performClick();
        waitFor(host, "the report sent", () -> ViewerServer.received("700109/comment-report").size() > before);
        String report = ViewerServer.received("700109/comment-report").get(before);
        assertTrue(report, report.contains("\"commentNo\":" + written.getResult().getCommentNo()));
        // while it plays, the replay's polling reports its watching time at the live info's interval (60 s, on the machine's clock)
        int reported = ViewerServer.received("700109/events/duration-time").size();
        for (long end = System.currentTimeMillis() + 75_000; System.currentTimeMillis() < end && ViewerServer.received("700109/events/duration-time").size() == reported; ) host.run(50);
        assertTrue(ViewerServer.received("700109/events/duration-time").size() > reported);

        // played to its end (its seek bar dragged to the right end, once the report's snack bar over it is gone), the replay stays finished: its play button shows play, the player at the end
        android.widget.SeekBar seekBar = page.requireView().findViewById(R.id.oc);
        waitFor(host, "the snack bar gone", () -> seekBar.getRootView().findViewById(R.id.K1) == null);
        int[] at = new int[2];
        seekBar.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (float[] touch : new float[][]{{android.view.MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f}, {android.view.MotionEvent.ACTION_MOVE, seekBar.getWidth() * 3 / 4f},
                {android.view.MotionEvent.ACTION_MOVE, seekBar.getWidth() - 1}, {android.view.MotionEvent.ACTION_UP, seekBar.getWidth() - 1}}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, (int) touch[0], at[0] + touch[1], at[1] + seekBar.getHeight() / 2f, 0);
            seekBar.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        PrismPlayer player = page.getPrismPlayerManager$byapps().getPlayer();
        waitFor(host, "the replay finished", () -> player.getState() == PrismPlayer.State.FINISHED);
        host.run(3_000);
        assertTrue(player.getState() == PrismPlayer.State.FINISHED && !page.requireView().findViewById(R.id.X3).isSelected() && player.getCurrentPosition() >= player.getContentDuration() - 1_000L);
        // the play button's tap plays it from the start
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.X3);
        waitFor(host, "the replay playing from the start", () -> player.getState() == PrismPlayer.State.PLAYING && player.getCurrentPosition() < 10_000L);
    }

    @Test
    public void aShortClipsBottomBannerTappedOpensItsPageAsABannerAndLeavesTheProductPagesMarkAlone() throws Exception {
        AppHost host = opened("https://shoppinglive.naver.com/shortclips/2001");
        ShoppingLiveViewerFragment page = page(host);
        // a product page marked open (as a product list row's tap marks it): only a product's tap, not the banner's, sets the mark
        ShoppingLiveViewerPreferenceManager.INSTANCE.setProductDetailOpened(true);
        try {
            waitFor(host, "the clip's banner in its bottom strip", () -> shows(page.requireView().findViewById(R.id.short_clip_bottom_product), "Coat week"));
            android.view.View banner = ViewerExtrasTest.text(page.requireView().findViewById(R.id.short_clip_bottom_product), "Coat week"::equals);
            while (!banner.hasOnClickListeners()) banner = (android.view.View) banner.getParent();
            host.run(500);
            ViewerExtrasTest.tap(host, banner);
            android.webkit.WebView web = ViewerExtrasTest.modalWebView(host, page);
            waitFor(host, "the banner's page", () -> "https://app.shoppinglive.naver.com/shortclips/2001".equals(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
            assertFalse(ShoppingLiveViewerPreferenceManager.INSTANCE.isHeadsUpLayerShowable());
        } finally {
            ShoppingLiveViewerPreferenceManager.INSTANCE.setProductDetailOpened(false);
        }
    }

    @Test
    public void shortClipListsItsProductsPaysTheWatchingRewardAndShowsItInThePopup() throws Exception {
        CookieManager.getInstance().setCookie("https://naver.com", "NID_SES=stub-session");
        AppHost host = opened("https://shoppinglive.naver.com/shortclips/2001");
        ShoppingLiveViewerFragment page = page(host);
        ViewModelProvider models = new ViewModelProvider(page);
        ShoppingLiveViewerShortClipProductViewModel products = models.get(ShoppingLiveViewerShortClipProductViewModel.class);
        ShoppingLiveViewerShortClipRewardsViewModel rewards = models.get(ShoppingLiveViewerShortClipRewardsViewModel.class);
        products.getShortClipProductItemList().observe(page.getViewLifecycleOwner(), items -> { });
        // observed as the page's rewards icons observe them
        rewards.isRewardsVisible().observe(page.getViewLifecycleOwner(), visible -> { });
        rewards.getShowOneTimeAnimation().observe(page.getViewLifecycleOwner(), type -> { });
        rewards.getWatchingRewardPoint().observe(page.getViewLifecycleOwner(), point -> { });

        // the clip's LAYER notice shows as a heads-up over the page; its link, tapped, opens in the page's web modal
        String notice = "Coat week: shoppinglive.naver.com/coat";
        waitFor(host, "the clip's notice", () -> shows(page.requireView(), notice));
        ViewerExtrasTest.tap(host, ViewerExtrasTest.text(page.requireView(), notice::equals));
        android.webkit.WebView link = ViewerExtrasTest.modalWebView(host, page);
        waitFor(host, "the notice's link", () -> "https://shoppinglive.naver.com/coat".equals(org.robolectric.Shadows.shadowOf(link).getLastLoadedUrl()));
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();
        waitFor(host, "the clip's products", () -> products.getShortClipProductItemList().getValue() != null
                && !products.getShortClipProductItemList().getValue().isEmpty());
        ShoppingLiveViewerProductItem row = (ShoppingLiveViewerProductItem) products.getShortClipProductItemList().getValue().get(0);
        assertEquals("P1001", row.getProductInfo().getProductItemDisplay().getProductKey());
        // its first frame starts its seek bar, which then follows the played position without a seek or tap
        firstFrameRendered(host, page);
        android.widget.SeekBar clipSeekBar = page.requireView().findViewById(R.id.mc);
        waitFor(host, "the clip's seek bar moving", () -> clipSeekBar.getProgress() >= 1_000);
        // the clip's page shows its title and channel
        assertEquals("How to style a wool long coat", ((TextView) page.requireView().findViewById(R.id.short_clip_title)).getText().toString());
        assertEquals("brimevel live", ((TextView) page.requireView().findViewById(R.id.short_clip_channel_name)).getText().toString());
        // its product strip's more button opens the modal with the clip's product list
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.L6);
        waitFor(host, "the clip's product list", () -> {
            for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ViewerExtrasTest.text(((DialogFragment) f).getDialog().getWindow().getDecorView(), "Wool long coat"::equals) != null) return true;
            }
            return false;
        });
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();

        // the clip's channel has a lounge: its page asks the stand-in for it and shows the lounge banner, whose tap shows the
        // popup of the channel's lounge
        String join = page.getString(R.string.shopping_live_viewer_lounge_banner_join);
        waitFor(host, "the lounge banner", () -> ViewerExtrasTest.text(page.requireView(), join::equals) != null);
        assertFalse(ViewerServer.received("v1/shortclip/2001/lounge").isEmpty());
        android.view.View banner = ViewerExtrasTest.text(page.requireView(), join::equals);
        while (!banner.hasOnClickListeners()) banner = (android.view.View) banner.getParent();
        banner.performClick();
        waitFor(host, "the lounge popup", () -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment
                && ((DialogFragment) f).getDialog() != null
                && ViewerExtrasTest.text(((DialogFragment) f).getDialog().getWindow().getDecorView(), "brimevel live"::equals) != null));
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();

        // after 3 s of watching the watching reward is paid
        waitFor(host, "the watching reward", () -> rewards.getShowOneTimeAnimation().getValue() == ShortClipUserActionType.PAGE_VIEW);
        assertEquals(10, (int) rewards.getWatchingRewardPoint().getValue());
        waitFor(host, "the watching reward's animation", () -> ((com.airbnb.lottie.LottieAnimationView) page.requireView().findViewById(R.id.ti)).getComposition() != null);
        // it shows whole, over the watching reward's icon
        android.view.View watching = page.requireView().findViewById(R.id.ti);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(watching.getGlobalVisibleRect(shown) && shown.width() == watching.getWidth() && shown.height() == watching.getHeight());
        List<String> posted = new ArrayList<>();
        for (String r : ViewerServer.received("v1/shortclip/2001/rewards")) if (r.startsWith("POST")) posted.add(r);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contains("PAGE_VIEW"));

        // V14: a tap on the page's watching-reward icon opens the reward's popup, which shows the reward and its full progress
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.J1);
        String popupTag = "ShoppingLiveViewerShortClipRewardsViewController";
        waitFor(host, "the rewards popup", () -> page.getChildFragmentManager().findFragmentByTag(popupTag) != null
                && page.getChildFragmentManager().findFragmentByTag(popupTag).getView() != null);
        DialogFragment popup = (DialogFragment) page.getChildFragmentManager().findFragmentByTag(popupTag);
        TextView title = popup.requireView().findViewById(R.id.Vg);
        assertEquals("Watching reward", title.getText().toString());
        android.widget.ProgressBar progress = popup.requireView().findViewById(R.id.ka);
        waitFor(host, "the reward's full progress", () -> progress.getMax() == 10 && progress.getProgress() == 10);
        popup.dismiss();

        // the coat's row in the clip's product list opens its page; that page's close shows the product reward's point
        DialogFragment list = ViewerExtrasTest.modalPager(host, page);
        android.view.View[] coat = new android.view.View[1];
        waitFor(host, "the clip's product list again", () -> list.getDialog() != null
                && (coat[0] = ViewerExtrasTest.text(list.getDialog().getWindow().getDecorView(), "Wool long coat"::equals)) != null);
        while (coat[0].getId() != R.id.layout_shopping_product_info) coat[0] = (android.view.View) coat[0].getParent();
        host.run(500);
        ViewerExtrasTest.tap(host, coat[0]);
        android.view.View[] coatPage = new android.view.View[1];
        waitFor(host, "the coat's page", () -> page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                && (coatPage[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView()) != coat[0].getRootView()));
        // the back key closes it (its header's close lies partly above the dialog's window on this host)
        ViewerExtrasTest.pressBack(coatPage[0]);
        TextView productPoint = page.requireView().findViewById(R.id.Wg);
        waitFor(host, "the product reward's point", () -> productPoint.isShown() && "20".equals(productPoint.getText().toString()));
        // each reward's point lies under its own icon: the product's (Wg) under I1, the watching's (Xg) under J1
        host.run(0);
        for (int[] pair : new int[][]{{R.id.Wg, R.id.I1}, {R.id.Xg, R.id.J1}}) {
            android.view.View point = page.requireView().findViewById(pair[0]), icon = page.requireView().findViewById(pair[1]);
            assertTrue(point.getTop() >= icon.getBottom() && Math.abs(point.getLeft() + point.getRight() - icon.getLeft() - icon.getRight()) <= 1);
        }
        // the product page closed, heads-up layers may show again (on this viewer and the next ones)
        assertTrue(ShoppingLiveViewerPreferenceManager.INSTANCE.isHeadsUpLayerShowable());
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();

        // the more button opens the clip's more sheet: its resolution row lists the playing clip's qualities
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.S5);
        waitFor(host, "the clip's more sheet", () -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(R.id.layout_resolution) != null));
        android.view.View clipSheet = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && f.getView() != null).findFirst().get().requireView();
        ViewerExtrasTest.tap(host, clipSheet.findViewById(R.id.layout_resolution));
        androidx.recyclerview.widget.RecyclerView qualities = clipSheet.findViewById(R.id.rv_sub_option_list);
        com.naver.prismplayer.player.PrismPlayer clipPlayer = page.getPrismPlayerManager$byapps().getPlayer();
        waitFor(host, "the clip's quality rows", () -> qualities.isShown() && qualities.getAdapter().getItemCount() > 2
                && qualities.getChildCount() == qualities.getAdapter().getItemCount());
        // a row of a quality that is not playing, chosen, reaches the player
        com.naver.prismplayer.core.track.VideoTrack2 other = clipPlayer.getVideoTracks().stream()
                .filter(t -> clipPlayer.getVideoTrack() == null || !t.getId().equals(clipPlayer.getVideoTrack().getId())).filter(t -> !t.isAdaptive()).findFirst().get();
        android.view.View otherRow = ViewerExtrasTest.text(qualities, other.getDisplayName()::equals);
        while (otherRow.getParent() != qualities) otherRow = (android.view.View) otherRow.getParent();
        ViewerExtrasTest.tap(host, otherRow);
        waitFor(host, "the chosen quality playing", () -> clipPlayer.getVideoTrack() != null && other.getId().equals(clipPlayer.getVideoTrack().getId()));

        // the related-live button opens the live the clip was cut from
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.short_clip_related_live);
        waitFor(host, "the related live's page", () -> {
            ShoppingLiveViewerFragment now = page(((FragmentActivity) host.top()).getSupportFragmentManager());
            return now != null && now.getViewerRequestInfo() != null && now.getViewerRequestInfo().getLiveId() == 700100L;
        });
    }
}
