/*
 * Robolectric tests of the viewer's three picture-in-picture modes: the in-app floating player, OS
 * PIP and the overlay window shown after leaving the app. playingPage opens a URL from a bare
 * Activity through ShoppingLive and waits until findPage's page reports a playing player. Each
 * test then moves that one player object between the page's PrismPlayerView and the PIP view,
 * checking with assertSame. Every AppHost goes into hosts so that the @After method can destroy
 * the services the hosts ran before closing everything.
 */
package com.navercorp.android.selective.livecommerceviewer

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brimevel.byapps.AppHost
import com.brimevel.byapps.LiveErrorCallback
import com.brimevel.byapps.LiveStartCallback
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerView
import com.navercorp.android.selective.livecommerceviewer.prismplayer.background.ShoppingLiveViewerPlayBackService
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.startingpoint.ShoppingLiveViewerBeforeStartingBase
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.StubServers

/** V16: the viewer page's in-app PIP, OS PIP and overlay PIP, entered and left from the running page. */
@RunWith(RobolectricTestRunner::class)
class ViewerPipTest {

    /**
     * Every AppHost a test creates is added here, so that cleanup can reach the services each one
     * started.
     */
    private val hosts = mutableListOf<AppHost>()

    /** The playback service the overlay window ran in was stopped: it is destroyed, as Android does, before the next test. */
    @After
    fun destroyTheStoppedServices() {
        // onDestroy is called on every service of every host, and only then are all hosts closed.
        hosts.flatMap { it.services }.forEach { it.onDestroy() }
        AppHost.closeAll()
    }

    /**
     * Up to 300 rounds of 50 ms of host time. The condition is evaluated once more in the
     * assertion, whose message carries the screen dump.
     */
    private fun waitFor(host: AppHost, what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) host.run(50)
        assertTrue("waited for: $what\n${host.screen()}", condition())
    }

    /**
     * Depth-first over the fragments and their child fragments. Returns the first
     * ShoppingLiveViewerFragment in list order, or null when there is none.
     */
    private fun findPage(fragments: List<Fragment>): ShoppingLiveViewerFragment? =
        fragments.firstNotNullOfOrNull { it as? ShoppingLiveViewerFragment ?: findPage(it.childFragmentManager.fragments) }

    /** The app opens [url] in the viewer as its live list does: the viewer and its page, once the page plays. */
    private fun playingPage(host: AppHost, url: String): Pair<FragmentActivity, ShoppingLiveViewerFragment> {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShoppingLive.start(list, url, list.application, LiveStartCallback(), LiveErrorCallback())
        host.run(0)
        val viewer = host.top() as FragmentActivity
        // The page is looked up afresh in each round because it may not exist yet. The !! on the
        // return relies on this wait having found it.
        waitFor(host, "the page playing") {
            findPage(viewer.supportFragmentManager.fragments)?.prismPlayerManager?.player?.state == PrismPlayer.State.PLAYING
        }
        return viewer to findPage(viewer.supportFragmentManager.fragments)!!
    }

    @Test
    fun inAppPipIsEnteredFromTheReplaysPipButtonAndLeftByItsBackButton() {
        StubServers.start()
        // the replay is the process's first viewer: no init configuration has come yet, the page asks for it
        ShoppingLiveViewerSdkConfigsManager.reset()
        ShoppingLiveViewerBeforeStartingBase.isRequestInitConfigOnce = true
        val host = AppHost().also { hosts += it }
        val (viewer, page) = playingPage(host, REPLAY)
        val player = page.prismPlayerManager!!.player!!
        // The page's player view is kept, so that later checks can show the player leaving it and
        // coming back.
        val pageView = page.requireView().findViewById<PrismPlayerView>(R.id.Bi)
        assertSame(player, pageView.player)

        // the replay header's PIP button, shown once the configuration came, tapped: the window shrinks to a floating player showing the page's player
        ViewerExtrasTest.tapShown(host, page.requireView(), R.id.z5)
        assertTrue(ShoppingLiveViewerPipManager.isInPipMode())
        val window = viewer.window
        // until excludes its upper bound, so the window must be at least 1 pixel wide and narrower
        // than the display.
        assertTrue(window.attributes.width in 1 until viewer.resources.displayMetrics.widthPixels)
        // Bitwise test that FLAG_NOT_TOUCH_MODAL is among the window's flags.
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL != 0)
        val decor = window.decorView as ViewGroup
        // Takes the decor view's last child as the PIP view. The cast fails if that child is not a
        // PrismPlayerView.
        val pipView = decor.getChildAt(decor.childCount - 1) as PrismPlayerView
        assertSame(player, pipView.player)
        // A null player on the page's view shows that the player was moved to the PIP view, not
        // shared between the two.
        assertNull(pageView.player)
        // its play/pause, tapped, pauses the player and, tapped again, plays it
        ViewerExtrasTest.tap(host, pipView.findViewById(R.id.Ya))
        waitFor(host, "the player paused") { player.state == PrismPlayer.State.PAUSED }
        ViewerExtrasTest.tap(host, pipView.findViewById(R.id.Ya))
        waitFor(host, "the player playing") { player.state == PrismPlayer.State.PLAYING }

        // its back button brings the page back to full screen with its player
        pipView.findViewById<View>(R.id.x5).performClick()
        assertFalse(ShoppingLiveViewerPipManager.isInPipMode())
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.attributes.width)
        assertSame(player, pageView.player)
    }

    @Test
    fun osPipIsEnteredAndLeftFromThePage() {
        StubServers.start()
        val host = AppHost().also { hosts += it }
        val (viewer, page) = playingPage(host, LIVE)
        val player = page.prismPlayerManager!!.player!!
        val pageView = page.requireView().findViewById<PrismPlayerView>(R.id.Bi)

        // OS PIP, as Android reports it to the activity (which the manifest lets enter it): a tap on the video is the PIP window's
        assertTrue(viewer.packageManager.getActivityInfo(viewer.componentName, 0).flags and ActivityInfo.FLAG_SUPPORTS_PICTURE_IN_PICTURE != 0)
        assertTrue(viewer.enterPictureInPictureMode(PictureInPictureParams.Builder().build()))
        // The mode change is delivered by calling the activity's callback directly after the enter
        // request.
        viewer.onPictureInPictureModeChanged(true, viewer.resources.configuration)
        assertTrue(ShoppingLiveViewerPipManager.isInPipMode())
        assertTrue(page.playerViewModel.isClickable())
        // expanded, the viewer is back to full screen with the page's player
        viewer.onPictureInPictureModeChanged(false, viewer.resources.configuration)
        assertFalse(ShoppingLiveViewerPipManager.isInPipMode())
        assertFalse(page.playerViewModel.isClickable())
        assertSame(player, pageView.player)
        // in OS PIP again, leaving the app in it closes the viewer
        viewer.onPictureInPictureModeChanged(true, viewer.resources.configuration)
        host.home()
        assertFalse(ShoppingLiveViewerPipManager.isInPipMode())
        // Accepts either state, since after home() the activity may be finishing or already
        // destroyed.
        assertTrue(viewer.isFinishing || viewer.isDestroyed)
    }

    @Test
    fun overlayPipShowsThePagesPlayerInAFloatingWindowAndGoesBackToTheViewer() {
        StubServers.start()
        val host = AppHost().also { hosts += it }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShoppingLive.start(list, LIVE, list.application, LiveStartCallback(), LiveErrorCallback())
        host.run(0)
        val viewer = host.top() as FragmentActivity
        waitFor(host, "the page playing") {
            findPage(viewer.supportFragmentManager.fragments)?.prismPlayerManager?.player?.state == PrismPlayer.State.PLAYING
        }
        val player = findPage(viewer.supportFragmentManager.fragments)!!.prismPlayerManager!!.player!!

        // the app may draw over other apps: leaving the viewer opens the floating window with the page's player
        ShadowSettings.setCanDrawOverlays(true)
        // The permission and the PIP feature are both in place before the viewer is left.
        shadowOf(list.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        host.home()
        host.run(500)
        assertTrue(ShoppingLiveViewerPipManager.isOverlayPip())
        assertTrue(viewer.isFinishing || viewer.isDestroyed)
        // single() fails unless exactly one ShoppingLiveViewerPlayBackService ran on this host.
        val service = host.services.filterIsInstance<ShoppingLiveViewerPlayBackService>().single()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(list.getSystemService(Context.WINDOW_SERVICE))
        // The first window-manager view whose first child is a PrismPlayerView. firstNotNullOf
        // throws if there is none.
        val pipView = windows.views.firstNotNullOf { (it as? ViewGroup)?.getChildAt(0) as? PrismPlayerView }
        assertSame(player, pipView.player)
        assertEquals(PrismPlayer.State.PLAYING, player.state)
        val notification = shadowOf(service).lastForegroundNotification
        // The order matters: the notification's actions must be PLAYPAUSE, then CLOSE.
        assertEquals(listOf("PLAYPAUSE", "CLOSE"), notification.actions.map { it.title.toString() })

        // a tap on the window shows its controls; its back button, tapped, closes the window and opens the full viewer on the same broadcast, playing
        ViewerExtrasTest.tap(host, pipView)
        ViewerExtrasTest.tapShown(host, pipView.findViewById(R.id.D7), R.id.x5)
        host.run(0)
        assertFalse(ShoppingLiveViewerPipManager.isPipMode())
        // Compared by identity: the view that held the PIP view is no longer among the window
        // manager's views.
        assertFalse(windows.views.any { it === pipView.parent })
        val back = host.top() as FragmentActivity
        waitFor(host, "the page playing again") {
            findPage(back.supportFragmentManager.fragments)?.prismPlayerManager?.player?.state == PrismPlayer.State.PLAYING
        }
        val backPage = findPage(back.supportFragmentManager.fragments)!!
        // The reopened page must be the same live, 700100, that was playing before the viewer was
        // left.
        assertEquals(700100L, backPage.viewerRequestInfo!!.liveId)
        // the page plays on with the window's player, its loading animation gone
        assertSame(player, backPage.prismPlayerManager!!.player)
        // After one second of host time, the same player must still be playing and attached to the
        // page's view.
        host.run(1000)
        assertEquals(PrismPlayer.State.PLAYING, player.state)
        assertSame(player, backPage.requireView().findViewById<PrismPlayerView>(R.id.Bi).player)
        assertEquals(View.GONE, backPage.requireView().findViewById<View>(R.id.ki).visibility)
        // left again, the window opens again; its close, tapped at its centre, closes it for good
        host.home()
        host.run(500)
        val again = windows.views.firstNotNullOf { (it as? ViewGroup)?.getChildAt(0) as? PrismPlayerView }
        ViewerExtrasTest.tap(host, again)
        ViewerExtrasTest.tapShown(host, again.findViewById(R.id.D7), R.id.w5)
        assertFalse(ShoppingLiveViewerPipManager.isPipMode())
        // The same identity check as before, now for the window opened the second time.
        assertFalse(windows.views.any { it === again.parent })
        host.run(6000)
    }

    private companion object {
        /**
         * The same live id, 700100, that ViewerLiveTest uses, alongside replay 700106.
         */
        const val LIVE = "https://shoppinglive.naver.com/lives/700100"
        const val REPLAY = "https://shoppinglive.naver.com/replays/700106"
    }
}
