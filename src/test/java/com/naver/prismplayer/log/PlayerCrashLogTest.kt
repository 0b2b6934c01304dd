/*
 * Checks that a playback error of a player made by DefaultPlayerFactory becomes a crash report at
 * LogCollectorServer. The player is pointed at a playlist the server does not have, and the
 * listener keeps the resulting error. waitFor first waits for the ERROR state, then for a
 * collected event with the same errorCode and a logcat section. That event's fields are then
 * compared with the default config's player id and fixed app values.
 */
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
import org.robolectric.Shadows.shadowOf
import stubs.LogCollectorServer
import stubs.StubServers
import java.time.Duration

/** P10: a playback error of a player made as the app makes it reaches the crash-log collector, which the player's config set-up started. */
@RunWith(RobolectricTestRunner::class)
class PlayerCrashLogTest {

    /**
     * Each of up to 300 rounds advances the main looper 50 ms, flushes EventFlusher's queue so
     * pending log events are sent, and sleeps 10 ms. The final assertion names what was awaited
     * when time runs out.
     */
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
        // the player as the viewer's player manager makes it, on the player's defaults for the running app (their set-up starts the crash log)
        val player = DefaultPlayerFactory().create(Player.DefaultConfig.get().context)   // the factory reports the errors its players end in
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
            // The errorCode match ties the report to the captured error, and the logcat check
            // passes over events without that section; the result is kept in report so the test
            // can read it after the wait.
            report = LogCollectorServer.events().lastOrNull { it.get("errorCode")?.asString == failed?.errorCode && it.get("body")?.asString?.contains("--- logcat ---") == true }
            report != null
        }
        // report is a var captured by the lambda, so Kotlin cannot smart-cast it; it is copied
        // into a non-null val before its fields are read.
        val log = report!!
        assertEquals("ERROR", log.get("logLevel").asString)
        assertEquals("stub-player-log-token", log.get("project_token").asString)  // the NAVER region's token
        assertEquals("com.brimevel.byapps", log.get("AppName").asString)       // the app's name and version
        assertEquals("6.0.20", log.get("AppVersion").asString)
        assertEquals(Player.DefaultConfig.get().playerId(), log.get("PlayerId").asString)
        assertTrue(log.toString(), log.get("body").asString.contains("InvalidResponseCodeException"))   // the stream's 404
        player.release()
    }
}
