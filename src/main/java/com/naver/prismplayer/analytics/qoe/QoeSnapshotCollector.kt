/*
 * Turns player analytics callbacks into one quality-of-experience snapshot for the content being
 * played, with ad events skipped for nearly every metric. onInit creates or reuses the snapshot,
 * and the later callbacks write loading times, seek and buffering counts and durations, errors and
 * moving averages of size and bandwidth into it. The buffering, seeking and playingContent flags
 * form a small state machine, and each flag change adds to the snapshot only on a real transition.
 * Readers get a copy through qoeSnapshot, and onReset clears the timing and averages between
 * sessions.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet2
import com.naver.prismplayer.analytics.MovingAverage
import com.naver.prismplayer.analytics.SessionTracker
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.util.Clock

class QoeSnapshotCollector(
        private val clock: Clock = Clock,
        private val debugTag: String = "QoeSnapshot",
        private val debugLevel: Int = if (debugTag.isEmpty()) 0 else if (QoeAnalytics.TRACE) 2 else if (QoeAnalytics.DEBUG) 4 else 0
) : AnalyticsListener {
    companion object {
        /**
         * Returned as the base by qoeSnapshot before onInit has created or found a snapshot.
         */
        internal val EMPTY_SNAPSHOT = QoeSnapshot(0)
    }

    private var buffering: Boolean = false
    private var bufferingStartTime: Long = 0
    /**
     * Buffering is ignored until this time, which is set 500 ms after a quality or track switch.
     * Any buffering report, a play or pause, or the end of the switch sets it back to 0, so at
     * most one buffering report is skipped.
     */
    private var ignoreBufferingUntil: Long = 0
    /**
     * Time from the snippet's playStartTime to onInit, added to playerLoadingTime to give
     * totalLoadingTime.
     */
    private var loadingTime: Long = 0
    /**
     * Set on the first content timeline change. It stays fixed until onReset, because reset()
     * leaves it alone.
     */
    private var playerLoadingStartTime: Long = 0
    private var playingContent: Boolean = false
    private var seekStartTime: Long = 0
    private var seeking: Boolean = false

    private var snapshot: QoeSnapshot? = null
    private var eventSnapshot = EventSnippet2()
    private val averageVideoWidth = MovingAverage(clock)
    private val averageVideoHeight = MovingAverage(clock)
    private val averageViewportWidth = MovingAverage(clock)
    private val averageViewportHeight = MovingAverage(clock)
    private val averageBandwidth = MovingAverage(clock)

    private fun debug(message: String) {
        if (debugLevel >= 3) {
            Logger2.debug(debugTag, message)
        }
    }

    private fun info(message: String) {
        if (debugLevel >= 4) {
            Logger2.info(debugTag, message)
        }
    }

    private fun onPlayingContent() {
        // Uses eventSnapshot, the last snippet given to onUpdateSnapshot, rather than a snippet
        // passed in.
        if (eventSnapshot.isAd) {
            return
        }
        // Loading times are written once per snapshot. With no snapshot both sides are null and
        // therefore not 0L, so this returns too.
        if (snapshot?.playerLoadingTime != 0L
                && snapshot?.totalLoadingTime != 0L) {
            return
        }
        // Example: loadingTime 300, timeline change at 1000, first play at 1800 gives
        // playerLoadingTime 800 and totalLoadingTime 1100.
        val playerLoadingTimeDelta = (clock.currentTimeMillis() - playerLoadingStartTime).coerceAtLeast(0)
        snapshot?.playerLoadingTime = playerLoadingTimeDelta
        snapshot?.totalLoadingTime = loadingTime + playerLoadingTimeDelta
        info("[OK] playerLoadingTime: ${snapshot?.playerLoadingTime}")
        info("[OK] totalLoadingTime: ${snapshot?.totalLoadingTime}")
    }

    /**
     * Clears only the per-period flags. Loading start times, averages and the snapshot are kept.
     */
    private fun reset(reason: String) {
        trace("reset: `$reason`")
        playingContent = false
        seekStartTime = 0
        seeking = false
        bufferingStartTime = 0
        buffering = false
        ignoreBufferingUntil = 0
    }

    private fun setBuffering(buffering: Boolean) {
        if (this.buffering == buffering) {
            return
        }
        this.buffering = buffering
        if (buffering) {
            bufferingStartTime = clock.currentTimeMillis()
            // When the snapshot is null the whole assignment is skipped, so the count is kept only
            // once onInit has run.
            snapshot?.bufferingCount = snapshot?.bufferingCount?.plus(1) ?: 1
            debug("[+] bufferingCount: ${snapshot?.bufferingCount}")
        } else if (bufferingStartTime > 0) {
            val seekDuration = (clock.currentTimeMillis() - bufferingStartTime).coerceAtLeast(0)
            snapshot?.bufferingDuration = snapshot?.bufferingDuration?.plus(seekDuration) ?: seekDuration
            debug("[+] bufferingDuration: ${snapshot?.bufferingDuration} (delta=$seekDuration)")
        }
    }

    /**
     * Only the false-to-true edge computes loading times. Later PLAYING or first-frame events do
     * nothing while the flag is already set.
     */
    private fun setPlayingContent(playingContent: Boolean) {
        if (this.playingContent == playingContent) {
            return
        }
        this.playingContent = playingContent
        if (playingContent) {
            onPlayingContent()
        }
    }

    private fun setSeeking(seeking: Boolean) {
        if (this.seeking == seeking) {
            return
        }
        this.seeking = seeking
        if (seeking) {
            seekStartTime = clock.currentTimeMillis()
            snapshot?.seekCount = snapshot?.seekCount?.plus(1) ?: 1
            debug("[+] seekCount: ${snapshot?.seekCount}")
        } else if (seekStartTime > 0) {
            val seekDuration = (clock.currentTimeMillis() - seekStartTime).coerceAtLeast(0)
            snapshot?.seekDuration = snapshot?.seekDuration?.plus(seekDuration) ?: seekDuration
            debug("[+] seekDuration: ${snapshot?.seekDuration} (delta=$seekDuration)")
        }
    }

    private fun trace(message: String) {
        if (debugLevel >= 2) {
            Logger2.trace(debugTag, "[${if (eventSnapshot.isAd) "AD" else "CONTENT"}] $message")
        }
    }

    private fun updateVideoSize(eventSnippet: EventSnippet2) {
        // Both dimensions must be present, otherwise neither the initial size nor the averages
        // change.
        val videoWidth = eventSnippet.videoWidth ?: return
        val videoHeight = eventSnippet.videoHeight ?: return
        // The initial size is taken from the first report while either stored dimension is still
        // 0.
        if (snapshot?.initialVideoWidth == 0
                || snapshot?.initialVideoHeight == 0) {
            snapshot?.initialVideoWidth = videoWidth
            snapshot?.initialVideoHeight = videoHeight
            info("[OK] initialVideoSize: ${videoWidth}x${videoHeight}")
        }
        averageVideoWidth.add(videoWidth.toLong())
        snapshot?.averageVideoWidth = averageVideoWidth.average().toInt()
        averageVideoHeight.add(videoHeight.toLong())
        snapshot?.averageVideoHeight = averageVideoHeight.average().toInt()
        debug("[+] averageVideoSize: ${averageVideoWidth.average()}x${averageVideoHeight.average()}")
    }

    private fun updateViewport(eventSnippet: EventSnippet2) {
        val viewportWidth = eventSnippet.viewportWidth ?: return
        val viewportHeight = eventSnippet.viewportHeight ?: return
        averageViewportWidth.add(viewportWidth.toLong())
        snapshot?.averageViewportWidth = averageViewportWidth.average().toInt()
        averageViewportHeight.add(viewportHeight.toLong())
        snapshot?.averageViewportHeight = averageViewportHeight.average().toInt()
        debug("[+] averageViewport: ${averageViewportWidth.average()}x${averageViewportHeight.average()}")
    }

    /**
     * Each read returns a new copy stamped with the current time in elapsedTime, so callers do not
     * write into the collector's own snapshot.
     */
    val qoeSnapshot: QoeSnapshot
        get() {
            return (snapshot ?: EMPTY_SNAPSHOT).copy(
                    elapsedTime = clock.currentTimeMillis())
        }

    override fun onBandwidthEstimate(eventSnippet: EventSnippet2, bitrate: Long) {
        if (eventSnippet.isAd) {
            return
        }
        trace("onBandwidthEstimate: $bitrate bps")
        averageBandwidth.add(bitrate)
        snapshot?.averageBandwidth = averageBandwidth.average()
        debug("[+] averageBandwidth: ${averageBandwidth.average()}")
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet2, state: PrismPlayer.State, exception: PlayerError?) {
        // Every state change, content or ad, passes the ad flag to all five averages before the ad
        // check returns.
        averageVideoWidth.pause(eventSnippet.isAd)
        averageVideoHeight.pause(eventSnippet.isAd)
        averageViewportWidth.pause(eventSnippet.isAd)
        averageViewportHeight.pause(eventSnippet.isAd)
        averageBandwidth.pause(eventSnippet.isAd)
        if (eventSnippet.isAd) {
            return
        }
        when (state) {
            PrismPlayer.State.BUFFERING -> {
                trace("onPlayerStateChanged: BUFFERING, playStarted=$playingContent, seeking=$seeking")
                // Buffering during a seek belongs to the seek, and buffering before content has
                // played belongs to loading, so neither is counted.
                if (!seeking) {
                    if (playingContent && now() > ignoreBufferingUntil) {
                        setBuffering(true)
                    }
                }
                ignoreBufferingUntil = 0
            }
            // Reaching PAUSED or PLAYING ends any seek or buffering period and marks content as
            // started.
            PrismPlayer.State.PAUSED, PrismPlayer.State.PLAYING -> {
                trace("onPlayerStateChanged: $state, playStarted=$playingContent, seeking=$seeking, buffering=$buffering")
                setPlayingContent(true)
                setSeeking(false)
                setBuffering(false)
                ignoreBufferingUntil = 0
            }
            PrismPlayer.State.ERROR -> {
                trace("onPlayerStateChanged: BUFFERING")
                // Sets a flag only. Nothing in this class clears it again.
                snapshot?.error = true
                debug("[ERROR] error: true")
            }
            else -> {
            }
        }
    }

    override fun onProgress(eventSnippet: EventSnippet2) {
        if (eventSnippet.isAd) {
            return
        }
        updateVideoSize(eventSnippet)
        updateViewport(eventSnippet)
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet2) {
        ignoreBufferingUntil = 0
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet2, exception: PlayerError?) {
        ignoreBufferingUntil = 0
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet2) {
        // Buffering reported within the next 500 ms is caused by the switch and is not counted.
        trace("ignoreBuffering...")
        // Buffering reported within the next 500 ms is caused by the switch and is not counted.
        ignoreBufferingUntil = now() + 500L
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet2) {
        trace("onRenderedFirstFrame: playStarted=$playingContent")
        if (eventSnippet.isAd) {
            return
        }
        setPlayingContent(true)
    }

    override fun onSeekFinished(eventSnippet: EventSnippet2, position: Long) {
        if (eventSnippet.isAd) {
            return
        }
        setSeeking(false)
    }

    override fun onSeekStarted(eventSnippet: EventSnippet2, targetPosition: Long, currentPosition: Long) {
        if (eventSnippet.isAd) {
            return
        }
        setSeeking(true)
    }

    /**
     * Runs for ad and content timelines alike, so flags are cleared at each change. Only the first
     * content timeline starts the player loading clock.
     */
    override fun onTimelineChanged(oldEventSnippet: EventSnippet2, newEventSnippet: EventSnippet2) {
        trace("onTimelineChanged")
        reset("onTimelineChanged")
        if (!newEventSnippet.isAd && playerLoadingStartTime == 0L) {
            playerLoadingStartTime = clock.currentTimeMillis()
        }
    }

    /**
     * Stored so trace and onPlayingContent can see whether the current period is an ad.
     */
    override fun onUpdateSnapshot(eventSnippet: EventSnippet2) {
        this.eventSnapshot = eventSnippet
        if (!eventSnippet.isAd) {
            // Replaces the snapshot with a copy that carries the new watching time, and only for
            // content.
            this.snapshot = this.snapshot?.copy(
                    watchingTime = eventSnippet.watchingTime
            )
            debug("[+] watchingTime: ${eventSnippet.watchingTime}")
        }
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet2) {
        if (eventSnippet.isAd) {
            return
        }
        trace("onVideoSizeChanged: ${eventSnippet.videoWidth}x${eventSnippet.videoHeight}")
        updateVideoSize(eventSnippet)
        updateViewport(eventSnippet)
    }

    /**
     * Treated like the start of a quality change, with the same 500 ms window for ignoring
     * buffering.
     */
    override fun onVideoTrackChanged(eventSnippet: EventSnippet2) {
        trace("ignoreBuffering...")
        ignoreBufferingUntil = now() + 500L
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet2) {
        if (eventSnippet.isAd) {
            return
        }
        trace("onViewportSizeChanged: ${eventSnippet.viewportWidth}x${eventSnippet.viewportHeight}")
        updateViewport(eventSnippet)
    }

    override fun onInit(eventSnippet: EventSnippet2, player: Player) {
        // Without media nothing happens and the snapshot stays as it was.
        eventSnippet.media?.let { media ->
            loadingTime = clock.currentTimeMillis() - eventSnippet.playStartTime
            trace("onInit")
            // When the media payload is a Policy with a tid, the snapshot of the tracked session
            // is reused so its counters carry on. Otherwise a new one is built.
            val policy = media.info.extra?.payload as? Policy
            val tid = policy?.tid
            snapshot = when {
                tid != null -> {
                    SessionTracker.findSession(tid)?.qoeSnapshot
                }
                else -> {
                    null
                }
            }
            if (snapshot == null) {
                // A new snapshot starts at the snippet's playStartTime, and a missing media id
                // becomes an empty id.
                snapshot = QoeSnapshot(eventSnippet.playStartTime, 0, 0, media.meta.id
                        ?: "")
                info("[OK] playStartTime: ${snapshot!!.playStartTime.toTimeString()}")
            }
        }
    }

    /**
     * Clears loading clocks and averages as well as the flags, but keeps the snapshot, which the
     * next onInit replaces.
     */
    override fun onReset(eventSnippet: EventSnippet2) {
        reset("onReset")
        loadingTime = 0
        playerLoadingStartTime = 0
        averageVideoWidth.reset()
        averageVideoHeight.reset()
        averageViewportWidth.reset()
        averageViewportHeight.reset()
        averageBandwidth.reset()
    }
}
