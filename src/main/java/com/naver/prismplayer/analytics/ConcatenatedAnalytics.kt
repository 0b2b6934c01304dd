/*
 * Maps the analytics events of one concatenated playback, whose positions run across several
 * segments, onto per-segment events, each sent to a listener made for that segment's media. Every
 * event goes through dispatchEvent. It finds the segment from the snapshot's current position and
 * rebuilds the snapshot in segment-local time. When the segment changes, it first closes the old
 * listener with onReset and then creates a new listener through the factory. State is shared
 * across calls: currentIndex, the time offsets, lastSnapshot and pendingSeekCount. Seek events
 * also rebase their own position arguments to the segment's start.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.Player
import android.content.Context
import android.net.Uri
import com.naver.prismplayer.Media
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.core.track.Track

/**
 * Concatenate된 미디어의 [EventSnippet2]는 여러 Media(segment)의 시간이 연결된 값이다.
 * ConcatenatedAnalytics는 Concatenate된 미디어의 snapshot을 전달받아, 각 미디어별로 대응되는 EventSnippet2를
 * 생성하여 각 미디어별로 생성된 [AnalyticsListener]에 이벤트를 전달한다.
 */
class ConcatenatedAnalytics(
    private val context: Context,
    private val media: Media,
    private val analyticsListenerFactory: (Context, Media) -> AnalyticsListener?
) : AnalyticsListener {
    /**
     * A media without a mediaList is treated as a single segment, so timeline and mediaList are
     * expected to line up index by index.
     */
    private val mediaList: List<Media> = media.mediaList ?: listOf(media)
    /**
     * Each entry is the end position of a segment in concatenated time, and entry i-1 is where
     * segment i starts. The first element of segmentDurations is dropped. For example, [0, 10000,
     * 25000] becomes [10000, 25000]. With no durations, the whole media is one segment ending at
     * durationMs.
     */
    private val timeline: List<Long> by lazy {
        media.segmentDurations.toMutableList().run {
            if (isNullOrEmpty()) listOf(media.durationMs)
            else also { it.removeAt(0) }
        }
    }
    /**
     * -1 means no event has been dispatched yet. The first dispatch takes the snapshot's own
     * initialPosition and startTimeMs instead of derived values.
     */
    private var currentIndex = -1
    /**
     * Concatenated realTimeMs at the moment the current segment began. snapshotForIndex subtracts
     * it so that each segment's listener counts from zero. watchingTimeOffset works the same way
     * for watchingTimeMs.
     */
    private var realTimeOffset = 0L
    private var initialPosition = 0L
    /**
     * startTime is the snapshot's startTimeMs for the first segment and the wall-clock time of the
     * switch for later ones.
     */
    private var startTime = 0L
    private var watchingTimeOffset = 0L
    /**
     * lastSnapshot is the last segment-local snapshot built, stored even when no listener exists.
     * onTimelineChanged reports it as the old snapshot.
     */
    private var lastSnapshot = EventSnippet2()
    /**
     * pendingSeekCount counts three-argument onSeekStarted calls that stayed within one segment
     * and have not yet finished. While it is non-zero, a move to the next segment is not reported
     * as FINISHED.
     */
    private var pendingSeekCount = 0

    /**
     * The factory may return null, and then events for that segment are only mapped, not
     * delivered.
     */
    private var analyticsListener: AnalyticsListener? = null

    /**
     * Central path for every event: it switches segments when needed, converts the snapshot,
     * pushes it through onUpdateSnapshot, and then runs block. reset=true stops the synthetic init
     * sequence on the new listener, as for reset and release.
     */
    private fun dispatchEvent(
        snapshot: EventSnippet2,
        reset: Boolean = false,
        block: (AnalyticsListener, EventSnippet2) -> Unit
    ) {
        // A position past the last timeline entry gives -1, and the event is dropped with no state
        // change.
        val dispatchIndex = indexForSnapshot(snapshot)
        if (dispatchIndex < 0) {
            return
        }
        // previousIndex must be captured before currentIndex changes. It selects the old segment's
        // reset snapshot and decides whether the init sequence is needed.
        val previousIndex = currentIndex
        val needToEmitInit: Boolean = if (dispatchIndex != currentIndex) {
            currentIndex = dispatchIndex
            // initialDuration is used only for logging here; snapshotForIndex recomputes the
            // offset.
            val initialDuration = if (currentIndex == 0) 0L else timeline[currentIndex - 1]
            analyticsListener?.let { listener ->
                if (previousIndex >= 0) {
                    // This runs before initialPosition, startTime and the offsets are updated, so
                    // the old segment's closing snapshot still uses its own values.
                    snapshotForIndex(snapshot, previousIndex).let {
                        listener.onReset(
                            if (pendingSeekCount == 0 && previousIndex == dispatchIndex - 1) {
                                // Natural playback into the directly following segment, with no
                                // seek pending, is reported to the old listener as FINISHED before
                                // its onReset. Other jumps, such as backwards moves, skips over
                                // segments or switches while a seek is pending, reset it without
                                // FINISHED.
                                it.copy(playerState = PrismPlayer.State.FINISHED).also { finished ->
                                    listener.onPlayerStateChanged(finished, PrismPlayer.State.FINISHED, null)
                                }
                            } else it
                        )
                    }
                }
            }
            // For a later segment, initialPosition is where playback entered it. For example, with
            // timeline [10000, 25000] and position 12000, it becomes 2000.
            initialPosition = when {
                previousIndex < 0 || currentIndex == 0 -> snapshot.initialPosition
                else -> snapshot.currentPositionMs - timeline[currentIndex - 1]
            }
            startTime = if (previousIndex < 0) snapshot.startTimeMs else System.currentTimeMillis()
            Logger2.debug(
                TAG,
                "index=#$currentIndex (previous=$previousIndex) $initialDuration~${timeline[currentIndex]}/${mediaList[currentIndex].durationMs}, ${mediaList[currentIndex].dataSpec.uri}"
            )
            // The listener is replaced on each segment change. The old one receives nothing
            // further after its onReset.
            analyticsListener = analyticsListenerFactory(context, mediaList[currentIndex])
            realTimeOffset = snapshot.realTimeMs
            watchingTimeOffset = snapshot.watchingTimeMs
            // The result is true only for a segment switch after the first dispatch that is not a
            // reset or release. The very first segment gets its init from the real onInit event
            // instead.
            previousIndex != -1 && !reset
        } else {
            false
        }
        // Example: timeline [10000, 25000] and position 12000 map to index 1 and a local position
        // of 2000, clamped to the segment media's durationMs.
        snapshotForIndex(snapshot, currentIndex).let {
            analyticsListener?.let { listener ->
                listener.onUpdateSnapshot(it)
                if (needToEmitInit) {
                    // [PlayerState.LOADING] 상태로 onInit을 전달한 뒤 [PlayerState.LOADED] 상태를 전달한다.
                    listener.onInit(it.copy(playerState = PrismPlayer.State.LOADING))
                    listener.onPlayerStateChanged(it.copy(playerState = PrismPlayer.State.LOADED), PrismPlayer.State.LOADED, null)
                    // 현재 상태가 [PlayerState.LOADED]가 아닌경우는 실제 상태를 전달한다.
                    if (it.playerState != PrismPlayer.State.LOADED) {
                        listener.onPlayerStateChanged(it, it.playerState, null)
                    }
                    // First Frame이벤트를 전달한다.
                    listener.onRenderedFirstFrame(it)
                }
                // The forwarded event follows the snapshot update and any synthetic init, so the
                // new listener is already initialised when it arrives.
                block(listener, it)
            }
            // This is assigned after block, so inside block lastSnapshot still holds the previous
            // event's snapshot.
            lastSnapshot = it
        }
    }

    /**
     * Ends are inclusive. With [10000, 25000], position 10000 still belongs to index 0 and 10001
     * to index 1.
     */
    private fun indexForPosition(position: Long) = timeline.indexOfFirst {
        position <= it
    }

    private fun indexForSnapshot(snapshot: EventSnippet2) = indexForPosition(snapshot.currentPositionMs)

    /**
     * Rebuilds the snapshot in segment-local terms. Times become relative to the segment's start
     * offsets, positions are shifted by the segment's start, and duration and media come from
     * mediaList[index]. index must be a valid timeline and mediaList index.
     */
    private fun snapshotForIndex(snapshot: EventSnippet2, index: Int): EventSnippet2 = snapshot.run {
        val initialDuration = if (index == 0) 0L else timeline[index - 1]
        val media = mediaList[index]
        val durationMs = media.durationMs
        copy(
            initialPosition = this@ConcatenatedAnalytics.initialPosition,
            startTimeMs = this@ConcatenatedAnalytics.startTime,
            realTimeMs = realTimeMs - realTimeOffset,
            watchingTimeMs = watchingTimeMs - watchingTimeOffset,
            durationMs = durationMs,
            currentPositionMs = (currentPositionMs - initialDuration).coerceAtLeast(0).coerceAtMost(durationMs),
            bufferedPositionMs = (bufferedPositionMs - initialDuration).coerceAtLeast(0).coerceAtMost(durationMs),
            media = media
        )
    }


    /**
     * Only the overload with skip is routed to the segment listeners.
     */
    override fun onReset(eventSnippet: EventSnippet2) {
        // Do nothing
    }

    override fun onReset(eventSnippet: EventSnippet2, skip: Boolean) {
        // A reset cancels any seek still waiting for its finish event, so a later segment switch
        // can be reported as FINISHED again.
        pendingSeekCount = 0
        dispatchEvent(eventSnippet, true) { listener, snapshot ->
            listener.onReset(snapshot, skip)
        }
    }

    /**
     * Carries the new concatenated snapshot. The listener receives the previously delivered
     * segment-local snapshot as the old value.
     */
    override fun onTimelineChanged(oldEventSnippet: EventSnippet2, newEventSnippet: EventSnippet2) {
        // 이전에 전달한 snapshot을 oldEventSnippet으로 전달한다.
        dispatchEvent(newEventSnippet) { listener, snapshot ->
            listener.onTimelineChanged(lastSnapshot, snapshot)
        }
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet2, state: PrismPlayer.State, exception: PlayerError?) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPlayerStateChanged(snapshot, state, exception)
        }
    }

    /**
     * Forwarded only when the current position and the target fall in the same segment. A seek
     * into another segment produces no seek events and is seen as a segment switch on a later
     * event.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet2, targetPosition: Long, currentPosition: Long) {
        if (indexForSnapshot(eventSnippet) == indexForPosition(targetPosition)) {
            // currentIndex still holds the segment from the previous dispatch. When it is -1,
            // getOrNull(-2) yields null and the offset falls back to 0.
            val initialDuration = if (currentIndex == 0) 0L else timeline.getOrNull(currentIndex - 1) ?: 0L
            // Counted only in this overload, and matched by onSeekFinished.
            pendingSeekCount++
            dispatchEvent(eventSnippet) { listener, snapshot ->
                listener.onSeekStarted(snapshot, targetPosition - initialDuration, currentPosition - initialDuration)
            }
        }
    }

    /**
     * This overload forwards the same-segment seek but does not touch pendingSeekCount, so no
     * onSeekFinished is delivered for it unless another seek is pending.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet2, targetPosition: Long) {
        if (indexForSnapshot(eventSnippet) == indexForPosition(targetPosition)) {
            val initialDuration = if (currentIndex == 0) 0L else timeline.getOrNull(currentIndex - 1) ?: 0L
            dispatchEvent(eventSnippet) { listener, snapshot ->
                listener.onSeekStarted(snapshot, targetPosition - initialDuration)
            }
        }
    }

    override fun onSeekFinished(eventSnippet: EventSnippet2, position: Long) {
        // A finish with no counted same-segment start is dropped entirely.
        if (pendingSeekCount > 0) {
            pendingSeekCount--
            dispatchEvent(eventSnippet) { listener, snapshot ->
                val initialDuration = if (currentIndex == 0) 0L else timeline[currentIndex - 1]
                // The offset is read inside block, after dispatchEvent has updated currentIndex,
                // so it matches the segment the snapshot was mapped to. For example, with [10000,
                // 25000], 18000 becomes 8000.
                listener.onSeekFinished(snapshot, position - initialDuration)
            }
        }
    }

    override fun onPlayerError(eventSnippet: EventSnippet2, exception: PlayerError?) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPlayerError(snapshot, exception)
        }
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onRenderedFirstFrame(snapshot)
        }
    }

    /**
     * Dispatched with reset=true, so a release that lands in a new segment creates its listener
     * without the synthetic init events.
     */
    override fun onRelease(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet, true) { listener, snapshot ->
            listener.onRelease(snapshot)
        }
    }

    /**
     * If this event also switches segments, the new listener receives the synthetic onInit first
     * and then this forwarded one.
     */
    override fun onInit(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onInit(snapshot)
        }
    }

    override fun onAdError(eventSnippet: EventSnippet2, adError: AdError) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onAdError(snapshot, adError)
        }
    }

    override fun onAdEvent(eventSnippet: EventSnippet2, adEvent: AdEvent) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onAdEvent(snapshot, adEvent)
        }
    }

    override fun onAudioTrackChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onAudioTrackChanged(snapshot)
        }
    }

    override fun onBackground(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBackground(snapshot)
        }
    }

    override fun onBandwidthEstimate(eventSnippet: EventSnippet2, bitrate: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBandwidthEstimate(snapshot, bitrate)
        }
    }

    override fun onBandwidthThresholdChanged(eventSnippet: EventSnippet2, oldThreshold: Long, newThreshold: Long, bitrateEstimate: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBandwidthThresholdChanged(snapshot, oldThreshold, newThreshold, bitrateEstimate)
        }
    }

    override fun onBatteryChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBatteryChanged(snapshot)
        }
    }

    override fun onInit(eventSnippet: EventSnippet2, player: MediaPlayer) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onInit(snapshot, player)
        }
    }

    override fun onScaleBiasChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onScaleBiasChanged(snapshot)
        }
    }

    override fun onDataLoadStarted(eventSnippet: EventSnippet2, uri: Uri) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDataLoadStarted(snapshot, uri)
        }
    }

    override fun onDataLoadCompleted(eventSnippet: EventSnippet2, uri: Uri, canceled: Boolean, bytesLoaded: Long, loadDuration: Long, mediaDuration: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDataLoadCompleted(snapshot, uri, canceled, bytesLoaded, loadDuration, mediaDuration)
        }
    }

    override fun onDisplayModeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDisplayModeChanged(snapshot)
        }
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onScreenModeChanged(snapshot)
        }
    }

    override fun onLoadError(eventSnippet: EventSnippet2, exception: PlayerError?) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onLoadError(snapshot, exception)
        }
    }

    override fun onVolumeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onVolumeChanged(snapshot)
        }
    }

    override fun onBufferingStarted(eventSnippet: EventSnippet2, isRebuffering: Boolean) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBufferingStarted(snapshot, isRebuffering)
        }
    }

    override fun onBufferingCompleted(eventSnippet: EventSnippet2, isRebuffering: Boolean) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBufferingCompleted(snapshot, isRebuffering)
        }
    }

    override fun onBufferingError(eventSnippet: EventSnippet2, isRebuffering: Boolean, exception: PlayerError?) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onBufferingError(snapshot, isRebuffering, exception)
        }
    }

    override fun onClippingLoaded(eventSnippet: EventSnippet2, realDurationMs: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onClippingLoaded(snapshot, realDurationMs)
        }
    }

    override fun onDecoderInitialized(eventSnippet: EventSnippet2, trackType: Int, decoderName: String, initializationDurationMs: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDecoderInitialized(snapshot, trackType, decoderName, initializationDurationMs)
        }
    }

    override fun onDecoderInputFormatChanged(eventSnippet: EventSnippet2, track: Track) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDecoderInputFormatChanged(snapshot, track)
        }
    }

    override fun onDownstreamChanged(eventSnippet: EventSnippet2, track: Track, startTimeMs: Long, endTimeMs: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDownstreamChanged(snapshot, track, startTimeMs, endTimeMs)
        }
    }

    override fun onForeground(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onForeground(snapshot)
        }
    }

    override fun onLiveMetadataChanged(eventSnippet: EventSnippet2, metadata: Any) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onLiveMetadataChanged(snapshot, metadata)
        }
    }

    override fun onLiveTimeUpdated(eventSnippet: EventSnippet2, realTimeMs: Long, approximateTime: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onLiveTimeUpdated(snapshot, realTimeMs, approximateTime)
        }
    }

    override fun onLiveStatusChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onLiveStatusChanged(snapshot)
        }
    }

    override fun onLoudnessMeasured(eventSnippet: EventSnippet2, targetLoudness: Float, integratedLoudness: Float, loudnessDifference: Float) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onLoudnessMeasured(snapshot, targetLoudness, integratedLoudness, loudnessDifference)
        }
    }

    override fun onManifestChanged(eventSnippet: EventSnippet2, uri: Uri, manifest: Any) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onManifestChanged(snapshot, uri, manifest)
        }
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onVideoSizeChanged(snapshot)
        }
    }

    override fun onDroppedVideoFrames(eventSnippet: EventSnippet2, droppedFrames: Int, elapsedMs: Long) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onDroppedVideoFrames(snapshot, droppedFrames, elapsedMs)
        }
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPlaybackSpeedChanged(snapshot)
        }
    }

    override fun onInterceptError(eventSnippet: EventSnippet2, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onInterceptError(snapshot, error, retryCount, errorDurationMs, interceptor)
        }
    }

    override fun onErrorRecovered(eventSnippet: EventSnippet2, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onErrorRecovered(snapshot, error, retryCount, errorDurationMs, interceptor)
        }
    }

    override fun onMediaTextChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onMediaTextChanged(snapshot)
        }
    }

    override fun onMultiTrackChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onMultiTrackChanged(snapshot)
        }
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onQualityChangeStarted(snapshot)
        }
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onQualityChangeCompleted(snapshot)
        }
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet2, exception: PlayerError?) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onQualityChangeError(snapshot, exception)
        }
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onVideoTrackChanged(snapshot)
        }
    }

    override fun onProgress(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onProgress(snapshot)
        }
    }

    override fun onViewModeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onViewModeChanged(snapshot)
        }
    }

    override fun onUserInteraction(eventSnippet: EventSnippet2, action: String) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onUserInteraction(snapshot, action)
        }
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onViewportSizeChanged(snapshot)
        }
    }

    override fun onOrientationChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onOrientationChanged(snapshot)
        }
    }

    override fun onNormalizerConfigured(eventSnippet: EventSnippet2, mode: Normalizer.NormalizerMode, targetLoudness: Float) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onNormalizerConfigured(snapshot, mode, targetLoudness)
        }
    }

    override fun onUndeliveredAnalyticsEvent(eventSnippet: EventSnippet2, event: AnalyticsEvent) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onUndeliveredAnalyticsEvent(snapshot, event)
        }
    }

    override fun onCurrentPageChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onCurrentPageChanged(snapshot)
        }
    }

    override fun onPowerConnectivityChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPowerConnectivityChanged(snapshot)
        }
    }

    override fun onPumpingDetected(eventSnippet: EventSnippet2, position: Long, pumpingValue: Float) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPumpingDetected(snapshot, position, pumpingValue)
        }
    }

    override fun onPlayModeChanged(eventSnippet: EventSnippet2) {
        dispatchEvent(eventSnippet) { listener, snapshot ->
            listener.onPlayModeChanged(snapshot)
        }
    }

    /**
     * Each segment listener already gets onUpdateSnapshot from dispatchEvent before every
     * forwarded event.
     */
    override fun onUpdateSnapshot(eventSnippet: EventSnippet2) {
        // do nothing
    }

    companion object {
        private const val TAG = "ConcatenatedAnalytics"

        /**
         * Builds a one-line text of a snapshot's state, initial position, start, watching time,
         * duration and current position, ending with a trailing space.
         */
        fun summarize(snapshot: EventSnippet2) = buildString {
            append("state=${snapshot.playerState}, initialPosition:${snapshot.initialPosition}, startTimeMs=${snapshot.startTimeMs}, watchingTimeMs=${snapshot.watchingTimeMs}, durationMs=${snapshot.durationMs}, currentPositionMs=${snapshot.currentPositionMs} ")
        }
    }
}
