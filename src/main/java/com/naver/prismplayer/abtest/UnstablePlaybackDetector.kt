/*
 * Watches analytics callbacks for low-latency media and fires a warning callback when buffering is
 * too frequent or too long within a sliding time window. Player state changes open or close
 * buffering spans in a queue. While detection is started, a half-second main-thread timer prunes
 * old spans and checks both thresholds. Thresholds come from the constructor or, if those leave
 * detection disabled, from an A/B test lookup in onInit. After a warning, the window is zeroed, so
 * detection stops until onInit loads new values.
 */
package com.naver.prismplayer.abtest

import android.os.SystemClock
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.util.plusAssign
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit

internal class UnstablePlaybackDetector(
        preferredWarnInterval: Long = 0,
        preferredBufferingCountThreshold: Int = 0,
        preferredBufferingDurationThreshold: Long = 0,
        private val onUnstablePlaybackDetected: (bufferingCount: Int, bufferingDuration: Long) -> Unit
) : AnalyticsListener {
    private var lowLatencyPlayback: Boolean = false
    private var started: Boolean = false

    private var warnInterval: Long = preferredWarnInterval
    private var bufferingCountThreshold: Int = preferredBufferingCountThreshold
    private var bufferingDurationThreshold: Long = preferredBufferingDurationThreshold

    private val bufferingTimestampQueue = LinkedList<BufferingSpan>()
    private val disposables = CompositeDisposable()

    private val warnDetectable: Boolean
        /**
         * Needs a positive window and at least one positive threshold; for example, interval 10000
         * with both thresholds 0 is not detectable.
         */
        inline get() = warnInterval > 0 && (bufferingCountThreshold > 0 || bufferingDurationThreshold > 0)

    private fun checkPlayback() {
        if (!started) return

        val nowTs = SystemClock.elapsedRealtime()

        // remove too old buffering spans
        bufferingTimestampQueue.removeAll {
            // Only finished spans that ended more than warnInterval ago are dropped; an open span
            // (end 0) is kept however old it is.
            it.end > 0 && (nowTs - it.end) > warnInterval
        }

        // check buffering count
        if (bufferingCountThreshold > 0) {
            // Counts only spans that began inside the window, so a span that started earlier but
            // ended recently stays queued but is not counted.
            val bufferingCountInRange = bufferingTimestampQueue.count {
                nowTs - it.start < warnInterval
            }
            if (bufferingCountInRange >= bufferingCountThreshold) {
                notifyUnstable(bufferingCount = bufferingCountInRange)
                // Returning here means one check raises at most one notification, and the count
                // test takes precedence over the duration test.
                return
            }
        }

        // check buffering elapsed time
        if (bufferingDurationThreshold > 0) {
            var bufferingDurationInRange: Long = 0

            bufferingTimestampQueue.forEach {
                // Open spans are measured up to now; a span started at 1000 and checked at 4000
                // adds 3000. A kept span that started before the window still adds its full
                // length.
                bufferingDurationInRange += if (it.end > 0) it.duration else nowTs - it.start
            }

            if (bufferingDurationInRange >= bufferingDurationThreshold) {
                notifyUnstable(bufferingDuration = bufferingDurationInRange)
            }
        }
    }

    private fun updateWarnState() {
        val shouldStart = warnDetectable && lowLatencyPlayback
        // Acting only on transitions keeps repeated callbacks from subscribing a second timer.
        if (shouldStart == started) {
            return
        }

        started = shouldStart
        if (shouldStart) {
            disposables.plusAssign(
                    Observable.interval(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe {
                                checkPlayback()
                            }
            )
        } else {
            // Clearing on stop means spans from an earlier low-latency session never count against
            // a later one.
            bufferingTimestampQueue.clear()
            disposables.clear()
        }
    }

    private fun notifyUnstable(bufferingCount: Int = 0, bufferingDuration: Long = 0) {
        onUnstablePlaybackDetected.invoke(bufferingCount, bufferingDuration)

        // stop further detection until reconfigured
        warnInterval = 0
        // With the window zeroed, warnDetectable is false, so this call sets started to false,
        // empties the queue and disposes the timer.
        updateWarnState()
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet2, state: PrismPlayer.State, exception: PlayerError?) {
        val media = eventSnippet.media

        lowLatencyPlayback = media?.isLowLatency == true
        // The started flag is refreshed before recording, so the state that enables detection is
        // already recorded.
        updateWarnState()

        if (started) {
            if (state == PrismPlayer.State.BUFFERING) {
                bufferingTimestampQueue.add(BufferingSpan(SystemClock.elapsedRealtime()))
            } else {
                // Any non-buffering state closes the latest span if it is still open; an already
                // closed span keeps its end.
                bufferingTimestampQueue.lastOrNull()?.apply {
                    if (end == 0L) end = SystemClock.elapsedRealtime()
                }
            }
            checkPlayback()
        }
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet2) {
        super.onVideoTrackChanged(eventSnippet)
        val media = eventSnippet.media

        lowLatencyPlayback = media?.isLowLatency == true
        updateWarnState()
    }

    override fun onInit(eventSnippet: EventSnippet2) {
        val media = eventSnippet.media
        // Thresholds that already make detection possible win; the lookup leaves the values
        // unchanged when no service is found.
        if (media != null && !warnDetectable) {
            // find from abtest if warn config is not present
            val warnService = AbTestManager.findLowLatencyService(Player.DefaultConfig.get().sid, media.liveMeta?.liveServiceId)
            if (warnService != null) {
                warnInterval = warnService.warnInterval
                bufferingCountThreshold = warnService.bufferingCountThreshold
                bufferingDurationThreshold = warnService.bufferingDurationThreshold
            }
        }
    }

    override fun onReset(eventSnippet: EventSnippet2) {
        lowLatencyPlayback = false
        updateWarnState()
        disposables.clear()
    }

    /**
     * Times are SystemClock.elapsedRealtime milliseconds, and an end of 0 marks a span still in
     * progress.
     */
    private class BufferingSpan(val start: Long, var end: Long = 0) {
        inline val duration: Long get() = end - start

        override fun toString() = if (end == 0L) "Buffering($start~NOW)" else "Buffering($start~$end, $duration)"
    }
}
