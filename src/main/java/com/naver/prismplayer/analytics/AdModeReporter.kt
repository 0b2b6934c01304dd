/*
 * Watches player analytics callbacks and, on play, screen or view mode changes and on the
 * single-argument onInit, works out a label for the feed player's state and writes it into the ad
 * loader's queries under "p2". Every other callback is overridden only to call the
 * AnalyticsListener default with the same arguments, so it adds no behavior here. The ad loader
 * given to the constructor is the only state the class touches. Each report assigns a fresh
 * one-entry map instead of adding to the loader's existing queries, so the most recent qualifying
 * mode change decides what the loader holds.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.Player
import android.net.Uri
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.core.track.Track

/**
 * Holds no fields of its own besides the ad loader; all reporting goes through reportModeChange,
 * reached from exactly four overrides.
 */
class AdModeReporter(private val adLoader: AdLoader2): AnalyticsListener {
    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) {
        // Like most overrides in this class, this one only delegates to the interface default, so
        // changing that default changes behavior here too.
        super.onAdError(eventSnippet, adError)
    }

    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {
        super.onAdEvent(eventSnippet, adEvent)
    }

    override fun onAudioTrackChanged(eventSnippet: EventSnippet) {
        super.onAudioTrackChanged(eventSnippet)
    }

    override fun onBackground(eventSnippet: EventSnippet) {
        super.onBackground(eventSnippet)
    }

    override fun onBandwidthEstimate(eventSnippet: EventSnippet, bitrate: Long) {
        super.onBandwidthEstimate(eventSnippet, bitrate)
    }

    override fun onBandwidthThresholdChanged(
        eventSnippet: EventSnippet,
        bandwidth: Long,
        lowThreshold: Long,
        highThreshold: Long,
    ) {
        super.onBandwidthThresholdChanged(eventSnippet, bandwidth, lowThreshold, highThreshold)
    }

    override fun onBatteryChanged(eventSnippet: EventSnippet) {
        super.onBatteryChanged(eventSnippet)
    }

    override fun onBufferingCompleted(eventSnippet: EventSnippet, wasPlaying: Boolean) {
        super.onBufferingCompleted(eventSnippet, wasPlaying)
    }

    override fun onBufferingError(
        eventSnippet: EventSnippet,
        wasPlaying: Boolean,
        playerError: PlayerError?,
    ) {
        super.onBufferingError(eventSnippet, wasPlaying, playerError)
    }

    override fun onBufferingStarted(eventSnippet: EventSnippet, wasPlaying: Boolean) {
        super.onBufferingStarted(eventSnippet, wasPlaying)
    }

    override fun onClippingLoaded(eventSnippet: EventSnippet, position: Long) {
        super.onClippingLoaded(eventSnippet, position)
    }

    override fun onCurrentPageChanged(eventSnippet: EventSnippet) {
        super.onCurrentPageChanged(eventSnippet)
    }

    override fun onDataLoadCompleted(
        eventSnippet: EventSnippet,
        uri: Uri,
        fromCache: Boolean,
        loadedBytes: Long,
        loadTimeMs: Long,
        bitrate: Long,
    ) {
        super.onDataLoadCompleted(eventSnippet, uri, fromCache, loadedBytes, loadTimeMs, bitrate)
    }

    override fun onDataLoadStarted(eventSnippet: EventSnippet, uri: Uri) {
        super.onDataLoadStarted(eventSnippet, uri)
    }

    override fun onDecoderInitialized(
        eventSnippet: EventSnippet,
        type: Int,
        decoderName: String,
        durationMs: Long,
    ) {
        super.onDecoderInitialized(eventSnippet, type, decoderName, durationMs)
    }

    override fun onDecoderInputFormatChanged(eventSnippet: EventSnippet, track: Track) {
        super.onDecoderInputFormatChanged(eventSnippet, track)
    }

    override fun onDisplayModeChanged(eventSnippet: EventSnippet) {
        super.onDisplayModeChanged(eventSnippet)
    }

    override fun onDownstreamChanged(
        eventSnippet: EventSnippet,
        track: Track,
        loadTimeMs: Long,
        loadTimeMillis: Long,
    ) {
        super.onDownstreamChanged(eventSnippet, track, loadTimeMs, loadTimeMillis)
    }

    override fun onDroppedVideoFrames(
        eventSnippet: EventSnippet,
        droppedFrames: Int,
        totalLoadTimeMs: Long,
    ) {
        super.onDroppedVideoFrames(eventSnippet, droppedFrames, totalLoadTimeMs)
    }

    override fun onErrorRecovered(
        eventSnippet: EventSnippet,
        error: Throwable,
        bitrate: Int,
        totalLoadTimeMs: Long,
        interceptor: ErrorRecoveryPolicy,
    ) {
        super.onErrorRecovered(eventSnippet, error, bitrate, totalLoadTimeMs, interceptor)
    }

    override fun onForeground(eventSnippet: EventSnippet) {
        super.onForeground(eventSnippet)
    }

    /**
     * This two-argument onInit does not report; only the single-argument overload further down
     * calls reportModeChange.
     */
    override fun onInit(eventSnippet: EventSnippet, player: MediaPlayer) {
        super.onInit(eventSnippet, player)
    }

    override fun onInterceptError(
        eventSnippet: EventSnippet,
        error: Throwable,
        bitrate: Int,
        totalLoadTimeMs: Long,
        interceptor: ErrorRecoveryPolicy,
    ) {
        super.onInterceptError(eventSnippet, error, bitrate, totalLoadTimeMs, interceptor)
    }

    override fun onLiveMetadataChanged(eventSnippet: EventSnippet, metadata: Any) {
        super.onLiveMetadataChanged(eventSnippet, metadata)
    }

    override fun onLiveStatusChanged(eventSnippet: EventSnippet) {
        super.onLiveStatusChanged(eventSnippet)
    }

    override fun onLiveTimeUpdated(
        eventSnippet: EventSnippet,
        positionMs: Long,
        durationMs: Long,
    ) {
        super.onLiveTimeUpdated(eventSnippet, positionMs, durationMs)
    }

    override fun onLoadError(eventSnippet: EventSnippet, playerError: PlayerError?) {
        super.onLoadError(eventSnippet, playerError)
    }

    @Deprecated("since 2.22.x")
    override fun onLoudnessMeasured(
        eventSnippet: EventSnippet,
        lufs: Float,
        peak: Float,
        range: Float,
    ) {
        super.onLoudnessMeasured(eventSnippet, lufs, peak, range)
    }

    override fun onManifestChanged(eventSnippet: EventSnippet, uri: Uri, manifest: Any) {
        super.onManifestChanged(eventSnippet, uri, manifest)
    }

    override fun onMediaTextChanged(eventSnippet: EventSnippet) {
        super.onMediaTextChanged(eventSnippet)
    }

    override fun onMultiTrackChanged(eventSnippet: EventSnippet) {
        super.onMultiTrackChanged(eventSnippet)
    }

    override fun onNormalizerConfigured(
        eventSnippet: EventSnippet,
        mode: Normalizer.NormalizerMode,
        targetPeakDb: Float,
    ) {
        super.onNormalizerConfigured(eventSnippet, mode, targetPeakDb)
    }

    override fun onOrientationChanged(eventSnippet: EventSnippet) {
        super.onOrientationChanged(eventSnippet)
    }

    /**
     * Reports on play mode changes, for example NORMAL to PIP, which switches the label from a
     * "Viewer" prefix to a "Popup" prefix when the view mode is FEED.
     */
    override fun onPlayModeChanged(eventSnippet: EventSnippet) {
        reportModeChange(eventSnippet, "playMode")
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {
        super.onPlaybackSpeedChanged(eventSnippet)
    }

    override fun onPlayerError(eventSnippet: EventSnippet, playerError: PlayerError?) {
        super.onPlayerError(eventSnippet, playerError)
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: PrismPlayer.State,
        playerError: PlayerError?,
    ) {
        super.onPlayerStateChanged(eventSnippet, state, playerError)
    }

    override fun onPowerConnectivityChanged(eventSnippet: EventSnippet) {
        super.onPowerConnectivityChanged(eventSnippet)
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        super.onProgress(eventSnippet)
    }

    override fun onPumpingDetected(
        eventSnippet: EventSnippet,
        positionUs: Long,
        level: Float,
    ) {
        super.onPumpingDetected(eventSnippet, positionUs, level)
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) {
        super.onQualityChangeCompleted(eventSnippet)
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet, playerError: PlayerError?) {
        super.onQualityChangeError(eventSnippet, playerError)
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet) {
        super.onQualityChangeStarted(eventSnippet)
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        super.onRelease(eventSnippet)
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        super.onRenderedFirstFrame(eventSnippet)
    }

    override fun onReset(eventSnippet: EventSnippet) {
        super.onReset(eventSnippet)
    }

    override fun onScaleBiasChanged(eventSnippet: EventSnippet) {
        super.onScaleBiasChanged(eventSnippet)
    }

    /**
     * Reports on screen mode changes, which toggle the "Expand" suffix when the screen mode
     * becomes FULL.
     */
    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        reportModeChange(eventSnippet, "screenMode")
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, endPositionMs: Long) {
        super.onSeekFinished(eventSnippet, endPositionMs)
    }

    @Deprecated(
        "Deprecated since 2.26.x",
        ReplaceWith("fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long)")
    )
    /**
     * Overload with a single position; the three-argument onSeekStarted below also only delegates.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet, startPositionMs: Long) {
        super.onSeekStarted(eventSnippet, startPositionMs)
    }

    override fun onTimelineChanged(
        oldEventSnippet: EventSnippet,
        newEventSnippet: EventSnippet,
    ) {
        // Receives both the old and new snippets but passes them straight to the default without
        // reporting.
        super.onTimelineChanged(oldEventSnippet, newEventSnippet)
    }

    override fun onUndeliveredAnalyticsEvent(
        eventSnippet: EventSnippet,
        event: AnalyticsEvent,
    ) {
        super.onUndeliveredAnalyticsEvent(eventSnippet, event)
    }

    override fun onUpdateSnapshot(eventSnippet: EventSnippet) {
        super.onUpdateSnapshot(eventSnippet)
    }

    override fun onUserInteraction(eventSnippet: EventSnippet, action: String) {
        super.onUserInteraction(eventSnippet, action)
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) {
        super.onVideoSizeChanged(eventSnippet)
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        super.onVideoTrackChanged(eventSnippet)
    }

    /**
     * Reports on view mode changes; leaving FEED yields no label, so the loader keeps whatever it
     * was last given.
     */
    override fun onViewModeChanged(eventSnippet: EventSnippet) {
        reportModeChange(eventSnippet, "viewMode")
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet) {
        super.onViewportSizeChanged(eventSnippet)
    }

    override fun onVolumeChanged(eventSnippet: EventSnippet) {
        super.onVolumeChanged(eventSnippet)
    }

    /**
     * Sends the first report for a player, so the loader gets a label before any mode changes.
     */
    override fun onInit(eventSnippet: EventSnippet) {
        reportModeChange(eventSnippet, "init")
    }

    /**
     * Overload that also carries keepPlayerIntent; like the one-argument onReset, it does not
     * report.
     */
    override fun onReset(eventSnippet: EventSnippet, keepPlayerIntent: Boolean) {
        super.onReset(eventSnippet, keepPlayerIntent)
    }

    override fun onSeekStarted(
        eventSnippet: EventSnippet,
        startPositionMs: Long,
        endPositionMs: Long,
    ) {
        super.onSeekStarted(eventSnippet, startPositionMs, endPositionMs)
    }


    // Passes the current feed player state to the ad loader as the "p2" parameter.
    private fun reportModeChange(
        eventSnippet: EventSnippet,
        reason: String,
    ) {
        // All three modes are read from the snippet passed in, so the label reflects the state at
        // the moment of that callback.
        val playMode = eventSnippet.playMode
        val viewMode = eventSnippet.viewMode
        // A non-null screenModeOverride takes precedence over screenMode; for example, an override
        // of FULL with screenMode non-FULL gives "Expand".
        val screenMode = eventSnippet.screenModeOverride ?: eventSnippet.screenMode

        // Only FEED with NORMAL or PIP produces a label; any other view mode, and BG or CAST in
        // FEED, give null.
        val event = when (viewMode) {
            ViewMode.FEED -> when (playMode) {
                // NORMAL gives "ViewerExpand" when the screen mode is FULL and "ViewerEnd" for any
                // other screen mode.
                PlayMode.NORMAL -> "Viewer${if (screenMode == ScreenMode.FULL) "Expand" else "End"}"
                // PIP gives "PopupExpand" when the screen mode is FULL and "PopupDefault"
                // otherwise, so the non-FULL suffix differs from NORMAL's "End".
                PlayMode.PIP -> "Popup${if (screenMode == ScreenMode.FULL) "Expand" else "Default"}"
                else -> null
            }
            else -> null
        }
        // On null the loader's queries are left untouched, so a switch out of FEED does not clear
        // an earlier label.
        if (event != null) {
            // Each call sets the loader's queries to a map holding only "p2".
            adLoader.queries = mapOf("p2" to event)
        }
    }
}
