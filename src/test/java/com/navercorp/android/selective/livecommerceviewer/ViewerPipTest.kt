package com.navercorp.android.selective.livecommerceviewer

import android.app.PictureInPictureParams
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.brimevel.byapps.LiveErrorCallback
import com.brimevel.byapps.LiveStartCallback
import com.naver.prismplayer.Source
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLive
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveFragmentPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipListener
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import java.time.Duration

/** V16: the viewer page's in-app PIP and OS PIP, entered and left through its PIP manager as the page calls it. */
@RunWith(RobolectricTestRunner::class)
class ViewerPipTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("waited for: $what", condition())
    }

    @Test
    fun inAppAndOsPipAreEnteredAndLeft() {
        StubServers.start()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        ShoppingLive.start(activity, LIVE, activity.application, LiveStartCallback(), LiveErrorCallback())

        // the page: its player view and the OS PIP message view, its PIP manager and a PIP listener
        val endPlayerView = PrismPlayerView(activity)
        val osPipText = TextView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(endPlayerView, FrameLayout.LayoutParams(640, 360))
            addView(osPipText)
        })
        val manager = ShoppingLiveFragmentPipManager(activity, ShoppingLiveViewerRequestInfo(LIVE), endPlayerView, osPipText)
        val events = mutableListOf<String>()
        manager.pipListeners.add(object : ShoppingLiveViewerPipListener {
            override fun onInAppPipModeChanged(pip: Boolean, transToOsPip: Boolean) {
                events.add("inApp:$pip")
            }

            override fun onOsPipModeChanged(pip: Boolean) {
                events.add("os:$pip")
            }
        })
        val player: PrismPlayer = PlaybackPlayer()
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }
        manager.onEndPlayerHasFocus(player)

        // in-app PIP: the window shrinks to a floating player showing the page's player
        manager.startPip(null, false)
        assertEquals(listOf("inApp:true"), events)
        assertTrue(ShoppingLiveViewerPipManager.isInPipMode())
        val window = activity.window
        assertTrue(window.attributes.width in 1 until activity.resources.displayMetrics.widthPixels)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL != 0)
        val decor = window.decorView as ViewGroup
        val pipView = decor.getChildAt(decor.childCount - 1) as PrismPlayerView
        assertSame(player, pipView.player)
        manager.onReceiveLiveStatus(ShoppingLiveStatus.TEMPORARY)
        assertEquals(ShoppingLiveViewerPipManager.getTemporaryMessage(), pipView.findViewById<TextView>(R.id.kg).text.toString())

        // its back button brings the viewer back to full screen
        pipView.findViewById<android.view.View>(R.id.x5).performClick()
        assertEquals(listOf("inApp:true", "inApp:false"), events)
        assertFalse(ShoppingLiveViewerPipManager.isInPipMode())
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.attributes.width)
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) === pipView })

        // OS PIP: the broadcast's state shows over the video; dismissing the PIP window closes the viewer
        assertTrue(activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build()))
        manager.onOsPipModeChanged(true)
        assertEquals("os:true", events.last())
        assertTrue(ShoppingLiveViewerPipManager.isInPipMode())
        manager.onReceiveLiveStatus(ShoppingLiveStatus.STANDBY)
        assertEquals(ShoppingLiveViewerPipManager.getStandByMessage(), osPipText.text.toString())
        controller.pause().stop()
        manager.onStop()
        assertFalse(ShoppingLiveViewerPipManager.isInPipMode())
        assertTrue(activity.isFinishing)
        player.release()
    }

    private companion object {
        const val LIVE = "https://shoppinglive.naver.com/lives/700100"
        const val VOD = "https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8"
    }
}
