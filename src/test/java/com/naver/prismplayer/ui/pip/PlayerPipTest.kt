/*
 * Drives a floating-window playback session end to end on Robolectric's paused main looper. A
 * page's playing PlaybackPlayer is parked in a focus of priority 210, and a foreground PipService
 * start then creates a WindowSession that claims it at priority 200. The test checks the window,
 * the notification actions, a pause action, the hand-back to a page focus and, in a second round,
 * the release on close. startPip must come after the player is parked, because the session takes
 * its player through PlayerFocus. The companion's lastSession is the only way the test reaches the
 * session the service built.
 */
package com.naver.prismplayer.ui.pip

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import com.naver.prismplayer.Source
import com.naver.prismplayer.notification.PlaybackService
import com.naver.prismplayer.notification.start
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.player.PlayerFocus
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.pip.component.PipCloseButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.StubServers
import java.time.Duration

/**
 * P5: a page hands its playing player to the PIP focus and starts a PIP session in a playback service:
 * the floating window shows that player, the service's media notification is up, and the player goes
 * back to the page (or is released when the window is closed).
 */
@RunWith(RobolectricTestRunner::class)
class PlayerPipTest {

    /** The caller's part: a playback service whose session shows the player in a window with a close button. */
    class PipService : PlaybackService() {
        /**
         * Each created session is stored in lastSession so startPip can return it; a later start
         * overwrites it, which is how the second round gets its own session.
         */
        override fun onCreateSession(sessionId: Int, extra: Bundle?): Session = WindowSession(this, sessionId).also { lastSession = it }
    }

    /**
     * The 200 given to PipSession is the priority the parked focuses wait for with focusAt(200),
     * and the one the test later reads back from PlayerFocus.getFocus().
     */
    class WindowSession(service: PlaybackService, sessionId: Int) : PipSession(service, sessionId, 200) {
        /**
         * Being lazy, this single view is both the session's player view and the window's content;
         * the close button is added last, which the second round relies on when it clicks the
         * view's last child.
         */
        val view: PrismPlayerView by lazy { PrismPlayerView(context).apply { addView(PipCloseButton(context)) } }

        override fun onCreatePrismPlayerView(): PrismPlayerView = view

        override fun onCreatePipWindow(): PipWindow = object : PipWindow(context, view) {
            override fun onMeasureMaximumSize(contentRatio: Float, outPoint: Point) {
                // Half of pipWidth wide, with the height from the ratio; for a pipWidth of 1080
                // and a ratio of 16/9 this gives 540 by 303, since 540 / 1.777 = 303.75 is
                // truncated by toInt.
                outPoint.set(pipWidth / 2, (pipWidth / 2 / contentRatio).toInt())
            }

            override fun onMeasureMinimumSize(ratio: Float, outPoint: Point) {
                // A third of pipWidth, so the window can shrink to two thirds of its maximum; 1080
                // at 16/9 gives 360 by 202.
                outPoint.set(pipWidth / 3, (pipWidth / 3 / ratio).toInt())
            }
        }
    }

    /**
     * Polls at most 300 times, each time advancing the looper's clock 50 ms and sleeping 10 ms of
     * real time so the player's own threads can progress, then asserts once more with a message
     * naming what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("waited for: $what", condition())
    }

    /**
     * ShadowWindowManagerImpl keeps the views added to the window manager; the test compares them
     * by identity to see the window attached and removed.
     */
    private fun windowViews(windowManager: WindowManager) =
        Shadow.extract<ShadowWindowManagerImpl>(windowManager).views

    private fun startPip(context: Context): Pair<PipService, WindowSession> {
        // started begins non-null, so the assertion fails if the start callback never runs; the
        // callback overwrites it with its error, which is null on success.
        var started: Exception? = IllegalStateException("not started")
        PipService::class.java.start(context, SESSION_ID, foreground = true) { _, error -> started = error }.run()
        // Robolectric only records the service start, so the test takes the recorded intent and
        // builds the service itself.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // create() and startCommand() run the service's own lifecycle, and the session, with its
        // lastSession assignment, comes out of that.
        val service = Robolectric.buildService(PipService::class.java, intent).create().startCommand(0, 1).get()
        assertNull(started)
        // The non-null assertion throws if the service created no session.
        return service to lastSession!!
    }

    @Test
    fun pipWindowShowsThePagesPlayerWithANotificationAndHandsItBack() {
        StubServers.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player: PrismPlayer = PlaybackPlayer()
        player.setSource(Source(VOD))
        player.play()
        // The player must already be playing before it is parked, so the later PAUSED check shows
        // the session's action took effect.
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }

        // the page gives its player to the PIP focus until the PIP session takes it
        PlayerFocus.createFocus(210).apply {
            setPlayer(player, true)
            // The parked focus lets go once a focus at 200 exists or after timeout(2000),
            // whichever comes first, so the player is not held forever if no session claims it.
            releaseIf { focusAt(200).or(timeout(2000)) }
        }
        val (service, session) = startPip(activity)

        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        assertTrue(session.isPipShowing)
        // The window wraps the session's view, so the view's parent is the root that the window
        // manager received.
        val pipWindowView = session.view.parent
        assertTrue(windowViews(windowManager).any { it === pipWindowView })
        assertSame(player, session.view.player)
        assertSame(player, session.playbackPlayer)
        // After the hand-over the current focus is the session's 200 and no longer the parked 210.
        assertEquals(200, PlayerFocus.getFocus()?.priority)
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        // The action titles are compared in order, so PLAYPAUSE must come before CLOSE.
        assertEquals(listOf("PLAYPAUSE", "CLOSE"), notification.actions.map { it.title.toString() })

        // the notification's play/pause button pauses the player shown in the window
        session.onAction(3)
        waitFor("paused") { player.state == PrismPlayer.State.PAUSED }

        // back to full screen: the session ends, the player is kept for the page, which takes it
        service.setFullViewer(giveUpAudioFocus = true)
        assertFalse(session.isPipShowing)
        assertFalse(windowViews(windowManager).any { it === pipWindowView })
        assertNull(session.view.player)
        // A new page focus receives the kept player as soon as it is created, with no setPlayer
        // call.
        val pageFocus = PlayerFocus.createFocus(100)
        assertSame(player, pageFocus.player)
        assertEquals(PrismPlayer.State.PAUSED, player.state)

        // a second PIP closed with its close button releases the player with the last focus
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000))
        PlayerFocus.createFocus(210).apply {
            setPlayer(player, true)
            releaseIf { focusAt(200).or(timeout(2000)) }
        }
        // The page's focus is released only after the new parked focus holds the player.
        pageFocus.release()
        val (_, second) = startPip(activity)
        assertSame(player, second.playbackPlayer)
        // The last child is the PipCloseButton that WindowSession.view added.
        second.view.getChildAt(second.view.childCount - 1).performClick()
        assertFalse(second.isPipShowing)
        // Closing leaves no focus at all, unlike the full-screen exit, which kept the player for a
        // page.
        assertNull(PlayerFocus.getFocus())
        // Either IDLE or STOPPED counts as released.
        waitFor("released") { player.state == PrismPlayer.State.IDLE || player.state == PrismPlayer.State.STOPPED }
    }

    companion object {
        /**
         * Static so the service, which the test does not construct directly, can hand its session
         * back.
         */
        var lastSession: WindowSession? = null
        const val SESSION_ID = 1399
        const val VOD = "https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8"
    }
}
