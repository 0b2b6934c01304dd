package com.naver.prismplayer.log

import android.os.Looper
import com.google.gson.JsonObject
import com.naver.prismplayer.DefaultPlayerFactory
import com.naver.prismplayer.Source
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.PrismPlayerException
import nelo.flush.EventFlusher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.LogCollectorServer
import stubs.StubServers
import java.time.Duration

/** P10: a playback error of a player made by the player's factory reaches the crash-log collector. */
@RunWith(RobolectricTestRunner::class)
class PlayerCrashLogTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            EventFlusher.flushQueue()
            Thread.sleep(10)
        }
        assertTrue("waited for: $what", condition())
    }

    @Test
    fun aPlaybackErrorReachesTheCrashLogCollector() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        Player.DefaultConfig.init(Player.DefaultConfig(app, userId = "viewer01"))
        NeloLogger2.init(app, "byapps", "1.0", "player-7", null)
        val player = DefaultPlayerFactory().create(app, null)             // the factory reports the errors its players end in
        var failed: PlayerError? = null
        player.addEventListener(object : EventListener {
            override fun onError(e: PrismPlayerException) {
                failed = e
            }
        })
        player.setSource(Source("https://apis.naver.com/stub-media/vod/no-such-vid/playlist.m3u8"))
        player.play()
        waitFor("the error") { player.state == PrismPlayer.State.ERROR }
        var report: JsonObject? = null
        waitFor("the report") {
            report = LogCollectorServer.events().lastOrNull { it.get("errorCode")?.asString == failed?.errorCode && it.get("body")?.asString?.contains("--- logcat ---") == true }
            report != null
        }
        val log = report!!
        assertEquals("ERROR", log.get("logLevel").asString)
        assertEquals("stub-player-log-token", log.get("project_token").asString)  // the NAVER region's token
        assertEquals("viewer01", log.get("UserId").asString)
        assertEquals("player-7", log.get("PlayerId").asString)
        assertTrue(log.toString(), log.get("body").asString.contains("InvalidResponseCodeException"))   // the stream's 404
        player.release()
    }
}
