/*
 * Robolectric tests of PlaybackPlayer playing streams from the stub media server. They cover a
 * VOD's state sequence and controls, HTTP errors and their retries under error interceptors or
 * playback parameters, and pausing for the background and for audio focus loss. Also covered are
 * clipped and secure sources, moving a bridged playback between players, and a caller's
 * Widevine-protected live loaded through the local proxy. Before each test the default player
 * config is reset to that test's application. Each test starts the stub servers, builds a player,
 * registers listeners before setSource and play, then uses waitFor to run the main looper in 50 ms
 * steps until a condition holds. Network expectations are read from the stub server's request log
 * by path.
 */
package com.naver.prismplayer.player

import android.app.Activity
import android.media.AudioManager
import android.media.MediaDrm
import android.net.Uri
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.naver.prismplayer.BaseSourceWrapper
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaSource
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.playback.BridgePlayer
import com.naver.prismplayer.playback.DefaultAudioFocusHandler
import com.naver.prismplayer.playback.DefaultMediaStreamSource
import com.naver.prismplayer.playback.MediaStreamPlayer
import com.naver.prismplayer.playback.PlayerEvent
import com.naver.prismplayer.CacheSource
import com.naver.prismplayer.Clip
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.ClipAnalytics
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.Source
import com.naver.prismplayer.SecureVodSource
import com.naver.prismplayer.ProjectionType
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.OrderedErrorInterceptor
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.onBackgroundStateChanged
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.MediaServer
import stubs.StubServers
import java.time.Duration
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** P2: a plain URI source played by the player the viewer makes; P9 a caller's protected stream. */
@RunWith(RobolectricTestRunner::class)
class VodPlaybackTest {

    /** The player follows this test's application (each test has its own). */
    @Before
    fun playerConfig() = Player.DefaultConfig.init(Player.DefaultConfig(RuntimeEnvironment.getApplication()))

    /**
     * At most 300 rounds, 15 s virtual and 3 s real, after which the condition is asserted once
     * more with what was awaited in the failure message.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("waited for: $what", condition())
    }

    @Test
    fun vodPlaysPausesSeeksChangesSpeedAndQualityStopsAndReleases() {
        StubServers.start()
        // Typed as PrismPlayer, so the test drives the player only through that interface.
        val player: PrismPlayer = PlaybackPlayer()
        val states = ArrayList<PrismPlayer.State>()
        val seeksFinished = ArrayList<Long>()
        var changedSpeed = 0
        player.addEventListener(object : EventListener {
            override fun onStateChanged(state: PrismPlayer.State) {
                states += state
            }

            override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
                seeksFinished += position
            }

            override fun onPlaybackSpeedChanged(speed: Int) {
                changedSpeed = speed
            }
        })
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }
        // The whole start sequence, in order, with no state repeated or skipped before PLAYING.
        assertEquals(listOf(PrismPlayer.State.LOADING, PrismPlayer.State.LOADED, PrismPlayer.State.INITIAL_BUFFERING, PrismPlayer.State.PLAYING), states)
        // the stored replay is 1800 s long
        assertEquals(1_800_000L, player.duration)
        // More than 1000 ms played shows the position moving before the pause.
        waitFor("the position advancing") { player.currentPosition > 1000 }

        player.pause()
        waitFor("paused") { player.state == PrismPlayer.State.PAUSED }

        // Seeking while paused; onSeekFinished is what the next wait looks for.
        player.seekTo(60_000)
        waitFor("the seek done") { seeksFinished.isNotEmpty() }
        assertTrue(player.currentPosition >= 60_000)
        // the segment of the new position was fetched: 2 s segments, 60 s is segment 30
        assertTrue(MediaServer.received("/stub-media/vod/$VID/").any { it.endsWith("/30.ts") })

        player.playbackSpeed = 150
        // Nothing is awaited, so the listener is expected to hear the new speed during the setter.
        assertEquals(150, changedSpeed)

        // The rendition with the smallest height; !! fails the test if the player lists no video
        // tracks.
        val lowest = player.videoTracks.minByOrNull { it.height }!!
        player.videoTrack = lowest
        // Played again after the track change, since the player was left paused.
        player.play()
        waitFor("the 144p rendition loaded") { MediaServer.received("/stub-media/vod/$VID/144p/index.m3u8").isNotEmpty() }
        // The selected track's resolution is expected to match the 144p rendition the server
        // served.
        assertEquals(144, player.videoTrack?.resolution)

        player.stop()
        // Both stop and release are expected to change the state at once, STOPPED and then IDLE.
        assertEquals(PrismPlayer.State.STOPPED, player.state)
        player.release()
        assertEquals(PrismPlayer.State.IDLE, player.state)
    }

    @Test
    fun missingPlaylistEndsInErrorWithItsHttpCode() {
        StubServers.start()
        val player: PrismPlayer = PlaybackPlayer()
        var reported: PrismPlayerException? = null
        player.addEventListener(object : EventListener {
            override fun onError(e: PrismPlayerException) {
                reported = e
            }
        })
        // A playlist the stub server does not have; the resulting HTTP failure is expected as
        // ErrorCode.Io.BAD_HTTP_STATUS.
        player.setSource(Source("https://apis.naver.com/stub-media/vod/no-such-vid/playlist.m3u8"))
        player.play()
        waitFor("the error") { player.state == PrismPlayer.State.ERROR }
        // reported is set by the listener; the safe call turns a missed onError into a failed
        // equality rather than an NPE.
        assertEquals(ErrorCode.Io.BAD_HTTP_STATUS, reported?.code)
        player.release()
    }

    @Test
    fun failedPlaylistIsRetriedAsThePoliciesSayBeforeError() {
        StubServers.start()
        val player = PlaybackPlayer()
        val errors = ArrayList<PrismPlayerException>()
        var loads = 0
        player.addEventListener(object : EventListener {
            override fun onStateChanged(state: PrismPlayer.State) {
                if (state == PrismPlayer.State.LOADING) loads++
            }

            override fun onError(e: PrismPlayerException) {
                errors += e
            }
        })
        // Two restart policies with a 100 ms delay, applied in order, one per failure; a third
        // failure has no policy left and ends in ERROR.
        player.registerErrorInterceptor(OrderedErrorInterceptor(ErrorRecoveryPolicy.restartWithFeatures(delayMs = 100), ErrorRecoveryPolicy.restartWithFeatures(delayMs = 100)))
        // A path no other test here requests, so the counts below belong to this test alone.
        val missing = "/stub-media/vod/no-such-vid-retried/playlist.m3u8"
        player.setSource(Source("https://apis.naver.com$missing"))
        player.play()
        waitFor("the error") { player.state == PrismPlayer.State.ERROR }
        // the first load and the two retries the policy allowed, each asking the server; the error is told once, at the end
        assertEquals(3, loads)
        // At least one request per load, three loads in all.
        assertTrue(MediaServer.received(missing).size >= 3)
        // Failures that were retried are not told to listeners; only the final one is.
        assertEquals(1, errors.size)
        player.release()
    }

    @Test
    fun playbackParamsSetHowOftenAFailedLoadIsTried() {
        StubServers.start()
        val player = PlaybackPlayer()
        // minLoadRetryCount = 1 allows one retry, so the server sees exactly 2 requests for the
        // playlist.
        player.playbackParams = PlaybackParams(minLoadRetryCount = 1)
        val missing = "/stub-media/vod/no-such-vid-once-retried/playlist.m3u8"
        player.setSource(Source("https://apis.naver.com$missing"))
        player.play()
        waitFor("the error") { player.state == PrismPlayer.State.ERROR }
        // the load and the one retry the parameters allow
        assertEquals(2, MediaServer.received(missing).size)
        player.release()
    }

    @Test
    fun playerPausesInTheBackgroundAndResumesInTheForeground() {
        StubServers.start()
        val player = PlaybackPlayer()
        // The handler suspends the player when it goes to the background and resumes it in the
        // foreground; the third callback value is unused.
        player.onBackgroundStateChanged { p, isInBackground, _ -> if (isInBackground) p.suspend() else p.resume() }
        // A Robolectric activity whose lifecycle moves the application between foreground and
        // background.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }

        // Pausing and stopping the only activity sends the application to the background.
        activity.pause().stop()
        waitFor("paused in the background") { player.state == PrismPlayer.State.PAUSED }
        activity.start().resume()
        waitFor("playing again in the foreground") { player.state == PrismPlayer.State.PLAYING }
        player.release()
    }

    @Test
    fun audioFocusLossPausesAndItsReturnResumes() {
        StubServers.start()
        val player = PlaybackPlayer()
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }

        val audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        // The listener the player passed with its last audio focus request, as the AudioManager
        // shadow recorded it.
        val focusListener = shadowOf(audioManager).lastAudioFocusRequest.listener
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor("paused while another app has the focus") { player.state == PrismPlayer.State.PAUSED }
        // The focus coming back is expected to resume playback.
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor("playing again with the focus back") { player.state == PrismPlayer.State.PLAYING }
        player.release()
    }

    @Test
    fun aTransientLossWaitedOutResumesWhenTheFocusComesBack() {
        StubServers.start()
        // Overriding shouldResumeAfterLoss to true makes a player paused by a transient loss
        // resume once the focus returns.
        val player = PlaybackPlayer(audioFocusHandler = object : DefaultAudioFocusHandler() {
            override fun shouldResumeAfterLoss() = true
        })
        player.setSource(Source(VOD))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }

        val audioManager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java))
        val request = audioManager.lastAudioFocusRequest
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor("paused while another app has the focus") { player.state == PrismPlayer.State.PAUSED }
        // the system gives the focus back only to a request that is still held
        assertTrue("the focus request still held", audioManager.lastAbandonedAudioFocusRequest !== request.audioFocusRequest)
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor("playing again with the focus back") { player.state == PrismPlayer.State.PLAYING }
        player.release()
    }

    @Test
    fun clippedSourcePlaysOnlyItsClip() {
        StubServers.start()
        // 2 s segments: 600 s is segment 300
        fun clipStartFetches() = MediaServer.received("/stub-media/vod/$VID/").count { it.endsWith("/300.ts") }
        // Baseline count of segment 300 fetches, so fetches by earlier tests are not counted.
        val before = clipStartFetches()
        val player = PlaybackPlayer()
        // The clip runs from 600000 to 610000 ms, 10 s of the replay covering segments 300 to 304.
        player.setSource(CacheSource(Source(VOD), clipStart = 600_000L, clipEnd = 610_000L))
        player.play()
        waitFor("the clip playing") { player.state == PrismPlayer.State.PLAYING }
        assertEquals(Clip(600_000L, 610_000L), player.media?.clip)
        // Duration is the clip's length, 610000 - 600000 = 10000 ms, and the position is counted
        // from the clip's start.
        assertEquals(10_000L, player.duration)
        assertTrue(player.currentPosition < 10_000L)
        // More fetches of segment 300 than before show loading started at the clip's start.
        assertTrue(clipStartFetches() > before)
        // its analytics, wrapped for the clip as the player's factory wraps them, hear a seek at its place in the stream
        val seeks = CopyOnWriteArrayList<Long>()
        val buffered = CopyOnWriteArrayList<Long>()
        // ClipAnalytics wraps the listener with the clip so the positions it forwards are shifted
        // into the stream.
        val clipAnalytics = ClipAnalytics(object : AnalyticsListener {
            override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long) {
                seeks += targetPosition
                buffered += eventSnippet.bufferedPositionMs
            }
        }, player.media!!.clip!!)
        player.addAnalyticsListener(clipAnalytics)
        clipAnalytics.onClippingLoaded(EventSnippet(player.media), 3_600_000L)    // the clip's loaded event, which this engine does not send
        // A seek to 5000 ms in the clip is heard as 600000 + 5000 = 605000 ms in the stream.
        player.seekTo(5_000L)
        assertEquals(listOf(605_000L), seeks)
        // The buffered position is shifted as well, so it must lie within the clip's span of the
        // stream.
        assertTrue("buffered to ${buffered.single()}", buffered.single() in 600_000L..610_000L)
        player.release()
    }

    /** A secure VOD takes its source's dimension: a flat video is not loaded as a 360 one. */
    @Test
    fun aSecureVodOfAFlatVideoLoadsFlat() {
        StubServers.start()
        val player = PlaybackPlayer()
        player.setSource(SecureVodSource(VID, VOD, 360, "https://license.example/secure-vod"))
        player.play()
        // Only the loaded media is needed, not playback, since its projection is fixed at load.
        waitFor("loaded") { player.media != null }
        assertEquals(ProjectionType.PROJECTION_PLAIN, player.media!!.dimension.projectionType)
        player.release()
    }

    /** A stream source played by a bridge moves, at its position, to the player chosen for it. */
    @Test
    fun aBridgedPlaybackMovesToTheChosenPlayerAtItsPosition() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        // The bridge starts on a PlaybackPlayer for this application.
        val bridge = BridgePlayer(PlaybackPlayer(app))
        val events = ArrayList<PlayerEvent>()
        bridge.eventListener = { events += it }
        // A single media group holding a single stream of the VOD, labelled hls.
        bridge.prepare(DefaultMediaStreamSource(listOf(MediaGroup(listOf(MediaStream(Uri.parse(VOD), VideoTrack2("hls"))), "hls"))), null, true)
        bridge.playWhenReady = true
        // Waits until more than 2000 ms have played, so the move has a position to carry over.
        waitFor("playing") { bridge.state == PrismPlayer.State.PLAYING && bridge.currentPosition > 2000 }
        val position = bridge.currentPosition
        // Choosing a player through MediaStreamPlayer.Factory switches playback; a PlayerChanged
        // event marks the switch.
        bridge.selectPlayer(MediaStreamPlayer.Factory(app))
        waitFor("playing on the chosen player") { events.any { it is PlayerEvent.PlayerChanged } && bridge.state == PrismPlayer.State.PLAYING }
        // Exactly one PlayerChanged so far, with playbackType 1, which the bridge's extra also
        // reports.
        assertEquals(1, events.filterIsInstance<PlayerEvent.PlayerChanged>().single().playbackType)
        assertEquals(1, bridge.getExtra(BridgePlayer.EXTRA_PLAYBACK_TYPE))
        // At or past the earlier position: playback went on from there rather than starting over.
        assertTrue(bridge.currentPosition >= position)
        // another remote player chosen in its place takes the playback on at its position
        val remotePosition = bridge.currentPosition
        bridge.selectPlayer(MediaStreamPlayer.Factory(app))
        // Two PlayerChanged events now, one for each selection.
        waitFor("playing on the second chosen player") { events.filterIsInstance<PlayerEvent.PlayerChanged>().size == 2 && bridge.state == PrismPlayer.State.PLAYING }
        assertTrue(bridge.currentPosition >= remotePosition)
        bridge.release()
    }

    /** The device's DRM module (Robolectric has none): it supports Widevine. */
    @Implements(MediaDrm::class)
    class WidevineDevice {
        /**
         * JvmStatic puts the method on the shadow class itself, as Robolectric needs for shadowing
         * a static method; only C.WIDEVINE_UUID is answered true.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun isCryptoSchemeSupported(uuid: UUID): Boolean = uuid == C.WIDEVINE_UUID
        }
    }

    /** P9: a caller's protected live stream gets its license request from the caller and plays through the proxy with its CDN token. */
    @Test
    @Config(shadows = [WidevineDevice::class])
    fun protectedStreamOfACallerPlaysWithItsLicenseThroughTheProxyWithItsToken() {
        StubServers.start()
        // a secure live's stream as the live cloud gives it (token CDN, Widevine without its license), the CDN's token in its query
        val stream = MediaStream(Uri.parse("$LIVE?stub_master_token=tok-1"), VideoTrack2("0"),
            contentProtections = listOf(ContentProtection(DrmScheme.SECURE_LIVE_GDA), ContentProtection(DrmScheme.WIDEVINE)))
        val player = PlaybackPlayer()
        val loads = ArrayList<Uri>()
        // Records the uri of each data load started, showing where each request went.
        player.analyticsEventListener = { if (it is AnalyticsEvent.DataLoadStartedEvent) loads += it.context }
        // The caller's token and license URL, expected below as the aegis-token license header and
        // the license URI.
        player.setSource(BaseSourceWrapper(MediaSource(Media(listOf(stream), isLive = true)), "caller-token", "https://license.example/widevine"))
        player.play()
        waitFor("playing") { player.state == PrismPlayer.State.PLAYING }
        // exoPlayer is private, so it is read by reflection to reach the current media item's DRM
        // configuration.
        val exo = PlaybackPlayer::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }.get(player) as ExoPlayer
        // Each !! fails the test if the current item has no local configuration or no DRM
        // configuration.
        val drm = exo.currentMediaItem!!.localConfiguration!!.drmConfiguration!!
        assertEquals(C.WIDEVINE_UUID, drm.scheme)
        assertEquals("https://license.example/widevine", drm.licenseUri.toString())
        assertEquals(mapOf("aegis-token" to "caller-token"), drm.licenseRequestHeaders)
        // loaded through the local proxy; the media playlists and segments carry the token under the CDN's names
        assertEquals("127.0.0.1", loads.first().host)
        // The master token tok-1 reappears as stub_playlist_token on the media playlist and as
        // stub_segment_token on its segments.
        assertTrue(MediaServer.received("/stub-media/live/700100/360p/chunklist.m3u8?stub_playlist_token=tok-1").isNotEmpty())
        assertTrue(MediaServer.received("/stub-media/live/700100/360p/").any { it.contains(".ts?stub_segment_token=tok-1") })
        player.release()
    }

    /**
     * Shared by the tests: LIVE is the secure live's master playlist, VOD the replay's playlist
     * named by VID.
     */
    private companion object {
        const val LIVE = "https://apis.naver.com/stub-media/live/700100/playlist.m3u8"
        const val VID = "vid-replay-700106"
        const val VOD = "https://apis.naver.com/stub-media/vod/$VID/playlist.m3u8"
    }
}
