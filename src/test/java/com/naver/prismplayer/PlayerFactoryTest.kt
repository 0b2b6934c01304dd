/*
 * Robolectric tests that build players through DefaultPlayerFactory and DefaultPlayerFactory2,
 * play lives through LiveMediaLoader2 against the stub servers, and check the live statuses each
 * player reports to an EventListener. Every live test follows the same order: start the stub
 * servers, set the media loader, register the status collector, then set the source and play.
 * After that, waitFor pumps the main looper until a status arrives. Polling is measured by
 * comparing the stub media server's count of requests for one polling path before and after
 * release. Two further tests cover group focus handing one shared player between priorities, and
 * per-priority view kinds reaching analytics.
 */
package com.naver.prismplayer

import android.os.Looper
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.analytics.PlayMode
import com.naver.prismplayer.analytics.ScreenMode
import com.naver.prismplayer.analytics.ViewKinds
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.live.MutableLiveProvider
import com.naver.prismplayer.live.TimeMachineLiveProvider
import com.naver.prismplayer.live.updateLiveStatus
import com.naver.prismplayer.playback.Focus
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.addAnalyticsListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.MediaServer
import stubs.StubServers
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** P1 through the player's factory: the live provider its plugin sets polls the live's status, which the player tells its listeners. */
@RunWith(RobolectricTestRunner::class)
class PlayerFactoryTest {

    /**
     * Counts the requests the stub media server has logged for the polling path of 700100; the
     * tests compare counts taken at two moments, so requests logged before the baseline do not
     * matter.
     */
    private fun polls() = MediaServer.received("livecloud/lives/v2/700100/polling-status").size

    @Test
    fun aLivePlayedByAFactoryMadePlayerTellsItsPolledStatus() {
        StubServers.start()
        // The factory's result is cast so the test can set mediaLoader; the cast throws
        // ClassCastException if the factory returns another PrismPlayer type.
        val player = DefaultPlayerFactory().create(RuntimeEnvironment.getApplication()) as PlaybackPlayer
        player.mediaLoader = LiveMediaLoader2()
        // Registered before setSource and play so that the first status cannot be missed.
        val statuses = liveStatuses(player)
        // Baseline taken before the source is set, so any poll counted later was made for this
        // playback.
        val before = polls()
        player.setSource(LiveSource2("700100"))
        player.play()
        waitFor { statuses.isNotEmpty() }
        // A list equal to exactly STARTED also shows that the status was not told twice.
        assertEquals(listOf(LiveStatus.STARTED), statuses)
        assertTrue(polls() > before)
        player.release()
        Thread.sleep(300)                                           // a poll already sent is answered
        // Count taken after release and the grace sleep; any poll added after this would mean
        // polling outlived the player.
        val after = polls()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))    // released with the player: no more polls
        // A real-time wait on top of the virtual 5 s, so a request sent from another thread would
        // also reach the server log before the final count.
        Thread.sleep(500)
        assertEquals(after, polls())
    }

    @Test
    fun aLivePlayedByAPlayerOfTheOtherDefaultFactoryTellsItsPolledStatus() {
        StubServers.start()
        // Same flow as the first test but through DefaultPlayerFactory2, without the poll counts.
        val player = DefaultPlayerFactory2().create(RuntimeEnvironment.getApplication()) as PlaybackPlayer
        player.mediaLoader = LiveMediaLoader2()
        val statuses = liveStatuses(player)
        player.setSource(LiveSource2("700100"))
        player.play()
        waitFor { statuses.isNotEmpty() }
        assertEquals(listOf(LiveStatus.STARTED), statuses)
        player.release()
    }

    @Test
    fun anEndedLiveWithoutStreamsIsLoadedAndTellsItsStatus() {
        StubServers.start()
        val player = DefaultPlayerFactory().create(RuntimeEnvironment.getApplication()) as PlaybackPlayer
        player.mediaLoader = LiveMediaLoader2()
        val statuses = liveStatuses(player)
        player.setSource(LiveSource2("700106"))
        player.play()
        waitFor { statuses.isNotEmpty() }
        assertEquals(listOf(LiveStatus.ENDED), statuses)
        // LOADED rather than ERROR or PLAYING: the live without streams is expected to load its
        // media and stop there.
        assertEquals(PrismPlayer.State.LOADED, player.state)
        player.release()
    }

    /** A time-machine live watched behind its live edge hears a status the host hands it only once it has played up to it. */
    @Test
    fun aTimeShiftedLiveHearsAStatusOnceItHasPlayedUpToIt() {
        StubServers.start()
        val player = DefaultPlayerFactory().create(RuntimeEnvironment.getApplication()) as PlaybackPlayer
        player.mediaLoader = LiveMediaLoader2()
        // Set after the loader and before the source; wrapping a MutableLiveProvider lets the test
        // push a status itself through updateLiveStatus.
        player.liveProvider = TimeMachineLiveProvider(MutableLiveProvider())
        val statuses = liveStatuses(player)
        player.setSource(LiveSource2("700200"))
        player.play()
        // Waits for both PLAYING and the first status, so the seek below works on a loaded live
        // with a known duration.
        waitFor { player.state == PrismPlayer.State.PLAYING && statuses.isNotEmpty() }
        player.seekTo(player.duration - 20_000)                     // 20 s back in the live's 60 s window
        // isAtLiveEdge being false confirms playback sits behind the edge before ENDED is pushed.
        waitFor { player.state == PrismPlayer.State.PLAYING && !player.isAtLiveEdge }
        // The !! holds because liveProvider was set above; ENDED is handed in while the player is
        // about 20 s behind the edge.
        player.liveProvider!!.updateLiveStatus(MutableLiveProvider.Param(LiveStatus.ENDED))
        // Two virtual seconds is far less than the 20 s gap, so ENDED must not have been told yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(LiveStatus.STARTED), statuses)         // the end is still ahead of the player
        waitFor { statuses.size > 1 }
        assertEquals(listOf(LiveStatus.STARTED, LiveStatus.ENDED), statuses)
        player.release()
    }

    /** The live statuses the player tells its listeners, in order. */
    private fun liveStatuses(player: PlaybackPlayer): List<LiveStatus> {
        // A CopyOnWriteArrayList lets waitFor read the list while the listener appends to it
        // without a ConcurrentModificationException.
        val statuses = CopyOnWriteArrayList<LiveStatus>()
        player.addEventListener(object : EventListener {
            override fun onLiveStatusChanged(status: LiveStatus, previousStatus: LiveStatus?) {
                statuses += status
            }
        })
        return statuses
    }

    /**
     * Checks the condition up to 300 times, each round idling the main looper 50 ms of virtual
     * time and sleeping 10 ms of real time, so at most 15 s virtual and 3 s real pass; the
     * condition is asserted once more at the end, so one met in the last round still passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** The stronger (lower) priority holds the group's player; the weaker gets it back when that focus goes. */
    @Test
    fun aStrongerFocusTakesTheGroupsPlayerAndGivesItBack() {
        // Each pair is (focused, player), in the order the observer is told.
        val weakEvents = ArrayList<Pair<Boolean, Player>>()
        val strongEvents = ArrayList<Pair<Boolean, Player>>()
        val weak = Focus.createFocusForGroup(20)
        weak.observer = ObserverOf(weakEvents)
        // The assert below expects this observer, set after the focus was created, to have still
        // received a (true, player) event.
        val player = weak.player!!
        // Creating the stronger focus takes the same player instance: weak is told false, strong
        // is told true.
        val strong = Focus.createFocusForGroup(10)
        strong.observer = ObserverOf(strongEvents)
        assertEquals(listOf(true to player, false to player), weakEvents)
        assertEquals(listOf(true to player), strongEvents)
        assertTrue(strong.hasFocus && !weak.hasFocus)
        // Releasing the stronger focus tells it false and hands the player back, so weak's last
        // event is true again.
        strong.release()
        assertEquals(listOf(true to player, false to player), strongEvents)
        assertEquals(true to player, weakEvents.last())
        // weak is now the group's last focus, so its release is expected to release the player as
        // well.
        weak.release()
        assertTrue(runCatching { player.play() }.isFailure)        // released with the last focus
    }

    /** The view kinds the player's settings name for a focus priority reach the player that focus takes, and its analytics. */
    @Test
    fun theViewKindsOfAFocusPriorityGoToItsPlayersAnalytics() {
        val app = RuntimeEnvironment.getApplication()
        val pip = ViewKinds().apply { playMode = PlayMode.PIP; scaleBias = 1f }
        // Replaces the global default config; the last line of the test puts a plain one back for
        // the application.
        Player.DefaultConfig.init(Player.DefaultConfig(app, properties = mapOf(30 to pip)))
        // Priority 30 is the key in the properties map, which is how this focus's player gets the
        // PIP view kinds.
        val focus = Focus.createFocusForGroup(30)
        val player = focus.player!!
        assertEquals(PlayMode.PIP, player.currentViewKinds()!!.playMode)
        val snippets = CopyOnWriteArrayList<EventSnippet>()
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: com.naver.prismplayer.playback.PlayerError?) {
                snippets += eventSnippet
            }
        })
        // Nothing is awaited after this, so the state-change snippet is expected to be delivered
        // during setSource itself.
        player.setSource(Source("https://apis.naver.com/stub-media/vod/no-such-vid/playlist.m3u8"))
        assertTrue(snippets.isNotEmpty())
        assertEquals(PlayMode.PIP, snippets.first().playMode)
        assertEquals(ScreenMode.FULL, snippets.first().screenMode)     // a PIP window scaled to 1 is full
        focus.release()
        Player.DefaultConfig.init(Player.DefaultConfig(app))
    }

    /**
     * Records each focus change as a (focused, player) pair into the list it is given.
     */
    private class ObserverOf(val events: MutableList<Pair<Boolean, Player>>) : Focus.Observer {
        override fun onFocusChanged(focus: Focus, focused: Boolean, player: Player) {
            events += focused to player
        }
    }
}
