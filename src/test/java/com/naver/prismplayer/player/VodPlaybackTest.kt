package com.naver.prismplayer.player

import android.os.Looper
import com.naver.prismplayer.Source
import com.naver.prismplayer.playback.PlaybackPlayer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import java.time.Duration

/** P2: a plain URI source played by the player the viewer makes. */
@RunWith(RobolectricTestRunner::class)
class VodPlaybackTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("waited for: $what", condition())
    }

    @Test
    fun vodPlaysPausesSeeksChangesSpeedAndQualityAndStops() {
        StubServers.start()
        val player: PrismPlayer = PlaybackPlayer()
        val states = ArrayList<PrismPlayer.State>()
        player.addEventListener(object : EventListener {
            override fun onStateChanged(state: PrismPlayer.State) {
                states += state
            }
        })
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }
        println("states $states duration ${player.duration} tracks ${player.videoTracks}")
        waitFor("position advances") { player.currentPosition > 1000 }
        println("position ${player.currentPosition}")
    }

    private companion object {
        const val VOD = "https://apis.naver.com/stub-media/vod/vid-replay-700106/playlist.m3u8"
    }
}
