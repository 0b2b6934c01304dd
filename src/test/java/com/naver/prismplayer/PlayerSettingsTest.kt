/*
 * Checks that an A/B test group written by an earlier player survives the remote config being
 * applied. A value is seeded in a separate preference file and the default config is initialised.
 * Gpop.load() is then driven to completion by pumping the main looper, after which
 * AbTestManager.group must hold the seeded number and the seeded file must be empty.
 */
package com.naver.prismplayer

import android.content.Context
import android.os.Looper
import com.naver.prismplayer.abtest.AbTestManager
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.playback.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import java.time.Duration

/** The player's stored settings (PlayerPrefs): what an earlier version of the player stored is kept. */
@RunWith(RobolectricTestRunner::class)
class PlayerSettingsTest {

    @Test
    fun abTestGroupStoredByTheOldPlayerIsKeptWhenTheRemoteConfigIsApplied() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        // commit() writes before it returns, so the value is already stored when the config
        // initialised on the next line reads it.
        app.getSharedPreferences("NeonPlayerPreference", Context.MODE_PRIVATE).edit().putString("playerGroup.2", "63").commit()
        Player.DefaultConfig.init(Player.DefaultConfig(app))
        var loaded: Boolean? = null
        Gpop.load().subscribe({ loaded = it }, { throw AssertionError(it) })
        var i = 0
        // Up to 300 rounds of 50 ms looper time give the load about 15 s; loaded stays null until
        // the success callback runs.
        while (i++ < 300 && loaded == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // the remote config's A/B tests take the user's group: the one the old player stored, moved to the player's preferences
        assertEquals(true, loaded)
        assertEquals(63, AbTestManager.group)
        assertTrue(app.getSharedPreferences("NeonPlayerPreference", Context.MODE_PRIVATE).all.isEmpty())
    }
}
