/*
 * Measures watching per media. onInit takes the play-time API and clears all state. Track changes
 * and player states then feed one QualityInfo per video track id, kept in first-seen order, and
 * current is the one now playing. Reset or release calls report, which posts the collected
 * qualities and nulls the API, so a second call does nothing.
 */
package com.naver.prismplayer.analytics.pcpt

import android.content.Context
import android.os.SystemClock
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.analytics.pcpt.model.PlayTime
import com.naver.prismplayer.analytics.pcpt.model.PlayTimeData
import com.naver.prismplayer.analytics.pcpt.model.QualityInfo
import com.naver.prismplayer.analytics.pcpt.model.flatCallbackData
import com.naver.prismplayer.api.GsonPool
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.PrismPlayer

/**
 * Measures how each media that names a play-time API ([MediaApiRequest.playTimeProps]) is watched,
 * per video quality ([QualityInfo]: watching time, buffering, seeking points), and reports it to
 * the API when the media is dropped or the player released.
 */
class PlayTimeAnalytics(
    context: Context,
    private val sid: Int
) : AnalyticsListener {

    private var api: MediaApiRequest.MediaApiDetail? = null
    /**
     * Keyed by video track id. A LinkedHashMap keeps the order in which qualities were first seen.
     */
    private val qualities = LinkedHashMap<String, QualityInfo>()
    private var current: QualityInfo? = null
    /**
     * -1 means no buffering is running; otherwise this is the elapsedRealtime at which BUFFERING
     * began.
     */
    private var bufferingSinceMs = -1L
    /**
     * The last watching time seen on a state change; report sends the larger of this and the final
     * snippet's value.
     */
    private var watchingTimeMs = 0L

    override fun onInit(eventSnippet: EventSnippet) {
        api = eventSnippet.media?.apiRequest?.playTimeProps
        qualities.clear()
        current = null
        bufferingSinceMs = -1L
        watchingTimeMs = 0L
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        val name = eventSnippet.currentVideoTrack?.id ?: return
        if (current?.qualityName == name) return
        // Whether the old quality had a watch span open (wtStart > 0), so the new quality resumes
        // one only in that case.
        val watching = current?.wtStart?.let { it > 0 } == true
        current?.markWatchTime()
        // The old quality's span is closed first, then the new quality notes the position at which
        // it took over.
        current = qualities.getOrPut(name) { QualityInfo(name) }.apply {
            markQualityChangedTime(eventSnippet.currentPositionMs)
            if (watching) restartWatchTime()
        }
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {
        // Without a play-time API nothing is measured.
        if (api == null) return
        val quality = current ?: qualityOf(eventSnippet)
        watchingTimeMs = eventSnippet.watchingTimeMs
        // PLAYING opens a watch span on the quality; every other state closes it.
        if (state == PrismPlayer.State.PLAYING) quality.restartWatchTime() else quality.markWatchTime()
        if (state == PrismPlayer.State.BUFFERING) {
            quality.markBufferingCount()
            bufferingSinceMs = SystemClock.elapsedRealtime()
        } else if (bufferingSinceMs >= 0L) {
            quality.markBufferingTime(SystemClock.elapsedRealtime() - bufferingSinceMs)
            bufferingSinceMs = -1L
        }
    }

    /**
     * Seek points are kept in whole seconds of the target: 65400 ms becomes 65.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long) {
        if (api == null) return
        (current ?: qualityOf(eventSnippet)).markSeekingPoint((targetPosition / 1000L).toInt())
    }

    override fun onReset(eventSnippet: EventSnippet) {
        report(eventSnippet)
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        report(eventSnippet)
    }

    /**
     * Used while no track change has set current; it takes the snippet's track id, or an empty
     * name when there is none, and makes it current.
     */
    private fun qualityOf(eventSnippet: EventSnippet): QualityInfo {
        val name = eventSnippet.currentVideoTrack?.id ?: ""
        return qualities.getOrPut(name) { QualityInfo(name) }.also { current = it }
    }

    /** Sends what was measured for the media, once. */
    private fun report(eventSnippet: EventSnippet) {
        val api = api ?: return
        // Cleared before anything else, so a reset followed by a release reports only once.
        this.api = null
        current?.markWatchTime()
        val watched = maxOf(watchingTimeMs, eventSnippet.watchingTimeMs)
        // Nothing is sent when no watching time was seen.
        if (watched <= 0L) return
        val infos = listOf(PlayTimeData(sid, watched, qualities.values.map { it.deepCopy() }, api.callbackData))
        val body = GsonPool.withGson { PlayTime(infos).flatCallbackData(it) }
        api.postPct(body, TAG)
    }

    private companion object {
        const val TAG = "PlayTime"
    }
}
