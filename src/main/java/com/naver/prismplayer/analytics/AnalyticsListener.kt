/*
 * Each callback names one player event and gets the player's EventSnippet plus event-specific
 * values such as errors, tracks, URIs or timings. A new callback added here with an empty default
 * keeps every implementer compiling, EventTracker included. EventTracker would then drop that
 * event instead of forwarding it until an override is added there too. onTimelineChanged is the
 * only callback that takes two snippets, the state before and after.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import android.net.Uri
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError

/**
 * 플레이어의 분석 이벤트를 받는 리스너.
 * 모든 콜백은 그 시점의 플레이어 상태 [EventSnippet] 을 첫 인자로 받고, 기본 구현은 아무 일도 하지 않는다:
 * 구현체는 필요한 콜백만 재정의한다.
 */
interface AnalyticsListener {
    fun onAdError(eventSnippet: EventSnippet, adError: AdError) {}

    fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {}

    fun onAudioTrackChanged(eventSnippet: EventSnippet) {}

    fun onBackground(eventSnippet: EventSnippet) {}

    fun onBandwidthEstimate(eventSnippet: EventSnippet, bitrate: Long) {}

    /**
     * The old and new thresholds and the current bitrate estimate arrive in one call, so a
     * listener needs no stored value to compute the step.
     */
    fun onBandwidthThresholdChanged(eventSnippet: EventSnippet, oldThreshold: Long, newThreshold: Long, bitrateEstimate: Long) {}

    fun onBatteryChanged(eventSnippet: EventSnippet) {}

    /**
     * The same isRebuffering flag goes to the started, completed and error callbacks, so a
     * listener can pair them per kind.
     */
    fun onBufferingCompleted(eventSnippet: EventSnippet, isRebuffering: Boolean) {}

    /**
     * exception is nullable here as in every error callback, so an implementation must handle a
     * buffering error that carries no PlayerError.
     */
    fun onBufferingError(eventSnippet: EventSnippet, isRebuffering: Boolean, exception: PlayerError?) {}

    fun onBufferingStarted(eventSnippet: EventSnippet, isRebuffering: Boolean) {}

    fun onClippingLoaded(eventSnippet: EventSnippet, realDurationMs: Long) {}

    fun onCurrentPageChanged(eventSnippet: EventSnippet) {}

    /**
     * canceled marks a load that did not run to the end; bytesLoaded, loadDuration and
     * mediaDuration are still passed for it.
     */
    fun onDataLoadCompleted(eventSnippet: EventSnippet, uri: Uri, canceled: Boolean, bytesLoaded: Long, loadDuration: Long, mediaDuration: Long) {}

    fun onDataLoadStarted(eventSnippet: EventSnippet, uri: Uri) {}

    fun onDecoderInitialized(eventSnippet: EventSnippet, trackType: Int, decoderName: String, initializationDurationMs: Long) {}

    fun onDecoderInputFormatChanged(eventSnippet: EventSnippet, track: Track) {}

    fun onDisplayModeChanged(eventSnippet: EventSnippet) {}

    fun onDownstreamChanged(eventSnippet: EventSnippet, track: Track, startTimeMs: Long, endTimeMs: Long) {}

    fun onDroppedVideoFrames(eventSnippet: EventSnippet, droppedFrames: Int, elapsedMs: Long) {}

    /**
     * onErrorRecovered and onInterceptError share one signature: the error, the retry count so
     * far, how long the error has lasted in ms, and the ErrorRecoveryPolicy handling it.
     */
    fun onErrorRecovered(eventSnippet: EventSnippet, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) {}

    fun onForeground(eventSnippet: EventSnippet) {}

    /** A media was loaded into [player]; a listener that needs no player gets it as [onInit] without one. */
    fun onInit(eventSnippet: EventSnippet, player: Player) {
        onInit(eventSnippet)
    }

    /**
     * A listener that overrides both onInit forms gets this one only when it is called directly,
     * or when its two-argument override calls super.
     */
    fun onInit(eventSnippet: EventSnippet) {}

    fun onInterceptError(eventSnippet: EventSnippet, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) {}

    /**
     * metadata is typed Any, so a listener must check its type before use.
     */
    fun onLiveMetadataChanged(eventSnippet: EventSnippet, metadata: Any) {}

    fun onLiveStatusChanged(eventSnippet: EventSnippet) {}

    fun onLiveTimeUpdated(eventSnippet: EventSnippet, realTimeMs: Long, approximateTime: Long) {}

    fun onLoadError(eventSnippet: EventSnippet, exception: PlayerError?) {}

    fun onLoudnessMeasured(eventSnippet: EventSnippet, targetLoudness: Float, integratedLoudness: Float, loudnessDifference: Float) {}

    fun onManifestChanged(eventSnippet: EventSnippet, uri: Uri, manifest: Any) {}

    fun onMediaTextChanged(eventSnippet: EventSnippet) {}

    fun onMultiTrackChanged(eventSnippet: EventSnippet) {}

    fun onNormalizerConfigured(eventSnippet: EventSnippet, mode: Normalizer.NormalizerMode, targetLoudness: Float) {}

    fun onOrientationChanged(eventSnippet: EventSnippet) {}

    fun onPlayModeChanged(eventSnippet: EventSnippet) {}

    fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {}

    fun onPlayerError(eventSnippet: EventSnippet, exception: PlayerError?) {}

    /**
     * The new state arrives as its own argument beside the snippet; exception is nullable and may
     * come with any state.
     */
    fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {}

    fun onPowerConnectivityChanged(eventSnippet: EventSnippet) {}

    fun onPumpingDetected(eventSnippet: EventSnippet, position: Long, pumpingValue: Float) {}

    fun onProgress(eventSnippet: EventSnippet) {}

    fun onQualityChangeCompleted(eventSnippet: EventSnippet) {}

    fun onQualityChangeError(eventSnippet: EventSnippet, exception: PlayerError?) {}

    fun onQualityChangeStarted(eventSnippet: EventSnippet) {}

    fun onRelease(eventSnippet: EventSnippet) {}

    fun onRenderedFirstFrame(eventSnippet: EventSnippet) {}

    /**
     * Unlike onInit and onSeekStarted, the two onReset overloads are independent: this default
     * does not call the one-argument form. A listener that needs every reset must override both.
     */
    fun onReset(eventSnippet: EventSnippet, skip: Boolean) {}

    fun onReset(eventSnippet: EventSnippet) {}

    fun onScaleBiasChanged(eventSnippet: EventSnippet) {}

    fun onScreenModeChanged(eventSnippet: EventSnippet) {}

    fun onSeekFinished(eventSnippet: EventSnippet, position: Long) {}

    /** A seek from [currentPosition] to [targetPosition] began; a listener that needs no start gets it as [onSeekStarted] without one. */
    fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long) {
        onSeekStarted(eventSnippet, targetPosition)
    }

    /**
     * As with onInit, overriding both seek forms means this one runs only when it is called
     * directly or through super.
     */
    fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long) {}

    /**
     * The snapshots from before and after the change are both passed; there is no single current
     * snippet for this event.
     */
    fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) {}

    fun onUndeliveredAnalyticsEvent(eventSnippet: EventSnippet, event: AnalyticsEvent) {}

    fun onUpdateSnapshot(eventSnippet: EventSnippet) {}

    fun onUserInteraction(eventSnippet: EventSnippet, action: String) {}

    fun onVideoSizeChanged(eventSnippet: EventSnippet) {}

    fun onVideoTrackChanged(eventSnippet: EventSnippet) {}

    fun onViewModeChanged(eventSnippet: EventSnippet) {}

    fun onViewportSizeChanged(eventSnippet: EventSnippet) {}

    fun onVolumeChanged(eventSnippet: EventSnippet) {}
}
