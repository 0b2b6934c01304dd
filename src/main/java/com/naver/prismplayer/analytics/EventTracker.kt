/*
 * Every AnalyticsListener callback is implemented here as a single forward: the snippet goes
 * through intercept, and every other argument passes untouched. The interceptor list is the only
 * state. Subclasses grow it with registerInterceptors and shrink it with unregisterInterceptor,
 * and it may change while events are flowing. With no interceptors, the wrapped listener gets the
 * very snippet object it was given, so the wrapper is transparent. If the wrapped listener is
 * itself an EventTracker, its own interceptors run after these, giving a chain of rewrites.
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

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes every analytics event on to [baseAnalytics] with its snippets first run through the
 * interceptors registered, in the order registered (a subclass rewrites the timeline its listener
 * sees this way).
 */
open class EventTracker(private val baseAnalytics: AnalyticsListener) : AnalyticsListener {

    /**
     * On a CopyOnWriteArrayList, the fold in intercept iterates a snapshot of the array. So
     * registering or removing, even from another thread or from inside an interceptor, never
     * disturbs an event already in progress; the change applies from the next event.
     */
    private val interceptors = CopyOnWriteArrayList<(EventSnippet2) -> EventSnippet2>()

    /**
     * Appends in argument order after those already present, so later registrations run later. The
     * same function may be added twice, and it then runs twice per event.
     */
    protected fun registerInterceptors(vararg interceptors: (EventSnippet2) -> EventSnippet2) {
        this.interceptors.addAll(interceptors)
    }

    /**
     * Removes only the first entry equal to the given function. A lambda object that defines no
     * equals matches only itself, so the caller must pass back the very function object it
     * registered. A function added twice stays registered once.
     */
    protected fun unregisterInterceptor(interceptor: (EventSnippet2) -> EventSnippet2) {
        interceptors.remove(interceptor)
    }

    /**
     * Example: with a registered before b, the listener gets b(a(snippet)), so b sees a's output
     * and never the original. With an empty list, fold returns the input itself. An interceptor
     * that throws stops the fold, the exception leaves the callback, and the wrapped listener
     * misses that event.
     */
    private fun intercept(eventSnippet: EventSnippet): EventSnippet =
        interceptors.fold(eventSnippet) { snippet, interceptor -> interceptor(snippet) }

    /**
     * Each override is one expression whose value is the wrapped listener's Unit. The snippet is
     * intercepted before the call, and other arguments such as adError pass unchanged, even if
     * they describe something the rewritten snippet no longer matches.
     */
    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) = baseAnalytics.onAdError(intercept(eventSnippet), adError)

    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) = baseAnalytics.onAdEvent(intercept(eventSnippet), adEvent)

    override fun onAudioTrackChanged(eventSnippet: EventSnippet) = baseAnalytics.onAudioTrackChanged(intercept(eventSnippet))

    override fun onBackground(eventSnippet: EventSnippet) = baseAnalytics.onBackground(intercept(eventSnippet))

    override fun onBandwidthEstimate(eventSnippet: EventSnippet, bitrate: Long) = baseAnalytics.onBandwidthEstimate(intercept(eventSnippet), bitrate)

    override fun onBandwidthThresholdChanged(eventSnippet: EventSnippet, oldThreshold: Long, newThreshold: Long, bitrateEstimate: Long) = baseAnalytics.onBandwidthThresholdChanged(intercept(eventSnippet), oldThreshold, newThreshold, bitrateEstimate)

    override fun onBatteryChanged(eventSnippet: EventSnippet) = baseAnalytics.onBatteryChanged(intercept(eventSnippet))

    override fun onBufferingCompleted(eventSnippet: EventSnippet, isRebuffering: Boolean) = baseAnalytics.onBufferingCompleted(intercept(eventSnippet), isRebuffering)

    override fun onBufferingError(eventSnippet: EventSnippet, isRebuffering: Boolean, exception: PlayerError?) = baseAnalytics.onBufferingError(intercept(eventSnippet), isRebuffering, exception)

    override fun onBufferingStarted(eventSnippet: EventSnippet, isRebuffering: Boolean) = baseAnalytics.onBufferingStarted(intercept(eventSnippet), isRebuffering)

    /**
     * realDurationMs is forwarded as given, separate from whatever realDurationMs the intercepted
     * snippet carries, so the two values can differ.
     */
    override fun onClippingLoaded(eventSnippet: EventSnippet, realDurationMs: Long) = baseAnalytics.onClippingLoaded(intercept(eventSnippet), realDurationMs)

    override fun onCurrentPageChanged(eventSnippet: EventSnippet) = baseAnalytics.onCurrentPageChanged(intercept(eventSnippet))

    override fun onDataLoadCompleted(eventSnippet: EventSnippet, uri: Uri, canceled: Boolean, bytesLoaded: Long, loadDuration: Long, mediaDuration: Long) = baseAnalytics.onDataLoadCompleted(intercept(eventSnippet), uri, canceled, bytesLoaded, loadDuration, mediaDuration)

    override fun onDataLoadStarted(eventSnippet: EventSnippet, uri: Uri) = baseAnalytics.onDataLoadStarted(intercept(eventSnippet), uri)

    override fun onDecoderInitialized(eventSnippet: EventSnippet, trackType: Int, decoderName: String, initializationDurationMs: Long) = baseAnalytics.onDecoderInitialized(intercept(eventSnippet), trackType, decoderName, initializationDurationMs)

    override fun onDecoderInputFormatChanged(eventSnippet: EventSnippet, track: Track) = baseAnalytics.onDecoderInputFormatChanged(intercept(eventSnippet), track)

    override fun onDisplayModeChanged(eventSnippet: EventSnippet) = baseAnalytics.onDisplayModeChanged(intercept(eventSnippet))

    override fun onDownstreamChanged(eventSnippet: EventSnippet, track: Track, startTimeMs: Long, endTimeMs: Long) = baseAnalytics.onDownstreamChanged(intercept(eventSnippet), track, startTimeMs, endTimeMs)

    override fun onDroppedVideoFrames(eventSnippet: EventSnippet, droppedFrames: Int, elapsedMs: Long) = baseAnalytics.onDroppedVideoFrames(intercept(eventSnippet), droppedFrames, elapsedMs)

    override fun onErrorRecovered(eventSnippet: EventSnippet, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) = baseAnalytics.onErrorRecovered(intercept(eventSnippet), error, retryCount, errorDurationMs, interceptor)

    override fun onForeground(eventSnippet: EventSnippet) = baseAnalytics.onForeground(intercept(eventSnippet))

    /**
     * Forwarding the two-argument form lets the wrapped listener's default fall through to its own
     * one-argument onInit with the already intercepted snippet. Interceptors therefore run once
     * for this event, not twice.
     */
    override fun onInit(eventSnippet: EventSnippet, player: Player) = baseAnalytics.onInit(intercept(eventSnippet), player)

    /**
     * Overridden on its own so that a direct one-argument call is forwarded too; without it, the
     * inherited default would do nothing here.
     */
    override fun onInit(eventSnippet: EventSnippet) = baseAnalytics.onInit(intercept(eventSnippet))

    override fun onInterceptError(eventSnippet: EventSnippet, error: Throwable, retryCount: Int, errorDurationMs: Long, interceptor: ErrorRecoveryPolicy) = baseAnalytics.onInterceptError(intercept(eventSnippet), error, retryCount, errorDurationMs, interceptor)

    /**
     * metadata, like the manifest below, is typed Any and is forwarded by reference without
     * inspection.
     */
    override fun onLiveMetadataChanged(eventSnippet: EventSnippet, metadata: Any) = baseAnalytics.onLiveMetadataChanged(intercept(eventSnippet), metadata)

    override fun onLiveStatusChanged(eventSnippet: EventSnippet) = baseAnalytics.onLiveStatusChanged(intercept(eventSnippet))

    override fun onLiveTimeUpdated(eventSnippet: EventSnippet, realTimeMs: Long, approximateTime: Long) = baseAnalytics.onLiveTimeUpdated(intercept(eventSnippet), realTimeMs, approximateTime)

    override fun onLoadError(eventSnippet: EventSnippet, exception: PlayerError?) = baseAnalytics.onLoadError(intercept(eventSnippet), exception)

    override fun onLoudnessMeasured(eventSnippet: EventSnippet, targetLoudness: Float, integratedLoudness: Float, loudnessDifference: Float) = baseAnalytics.onLoudnessMeasured(intercept(eventSnippet), targetLoudness, integratedLoudness, loudnessDifference)

    override fun onManifestChanged(eventSnippet: EventSnippet, uri: Uri, manifest: Any) = baseAnalytics.onManifestChanged(intercept(eventSnippet), uri, manifest)

    override fun onMediaTextChanged(eventSnippet: EventSnippet) = baseAnalytics.onMediaTextChanged(intercept(eventSnippet))

    override fun onMultiTrackChanged(eventSnippet: EventSnippet) = baseAnalytics.onMultiTrackChanged(intercept(eventSnippet))

    override fun onNormalizerConfigured(eventSnippet: EventSnippet, mode: Normalizer.NormalizerMode, targetLoudness: Float) = baseAnalytics.onNormalizerConfigured(intercept(eventSnippet), mode, targetLoudness)

    override fun onOrientationChanged(eventSnippet: EventSnippet) = baseAnalytics.onOrientationChanged(intercept(eventSnippet))

    override fun onPlayModeChanged(eventSnippet: EventSnippet) = baseAnalytics.onPlayModeChanged(intercept(eventSnippet))

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) = baseAnalytics.onPlaybackSpeedChanged(intercept(eventSnippet))

    override fun onPlayerError(eventSnippet: EventSnippet, exception: PlayerError?) = baseAnalytics.onPlayerError(intercept(eventSnippet), exception)

    /**
     * state and exception are forwarded as given, even when an interceptor has rewritten the
     * snippet's playerState, so the argument and the snippet can disagree.
     */
    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) = baseAnalytics.onPlayerStateChanged(intercept(eventSnippet), state, exception)

    override fun onPowerConnectivityChanged(eventSnippet: EventSnippet) = baseAnalytics.onPowerConnectivityChanged(intercept(eventSnippet))

    override fun onPumpingDetected(eventSnippet: EventSnippet, position: Long, pumpingValue: Float) = baseAnalytics.onPumpingDetected(intercept(eventSnippet), position, pumpingValue)

    override fun onProgress(eventSnippet: EventSnippet) = baseAnalytics.onProgress(intercept(eventSnippet))

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) = baseAnalytics.onQualityChangeCompleted(intercept(eventSnippet))

    override fun onQualityChangeError(eventSnippet: EventSnippet, exception: PlayerError?) = baseAnalytics.onQualityChangeError(intercept(eventSnippet), exception)

    override fun onQualityChangeStarted(eventSnippet: EventSnippet) = baseAnalytics.onQualityChangeStarted(intercept(eventSnippet))

    override fun onRelease(eventSnippet: EventSnippet) = baseAnalytics.onRelease(intercept(eventSnippet))

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) = baseAnalytics.onRenderedFirstFrame(intercept(eventSnippet))

    /**
     * Both onReset forms are forwarded separately because the listener defaults do not link them;
     * dropping either override would silence that form for the wrapped listener.
     */
    override fun onReset(eventSnippet: EventSnippet, skip: Boolean) = baseAnalytics.onReset(intercept(eventSnippet), skip)

    override fun onReset(eventSnippet: EventSnippet) = baseAnalytics.onReset(intercept(eventSnippet))

    override fun onScaleBiasChanged(eventSnippet: EventSnippet) = baseAnalytics.onScaleBiasChanged(intercept(eventSnippet))

    override fun onScreenModeChanged(eventSnippet: EventSnippet) = baseAnalytics.onScreenModeChanged(intercept(eventSnippet))

    override fun onSeekFinished(eventSnippet: EventSnippet, position: Long) = baseAnalytics.onSeekFinished(intercept(eventSnippet), position)

    /**
     * Like onInit, the three-argument form goes to the wrapped listener's three-argument form,
     * whose default then reaches its two-argument form with the snippet intercepted once.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long) = baseAnalytics.onSeekStarted(intercept(eventSnippet), targetPosition, currentPosition)

    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long) = baseAnalytics.onSeekStarted(intercept(eventSnippet), targetPosition)

    /**
     * The old and the new snippet each run through the whole interceptor chain on their own. An
     * interceptor is therefore called twice for this one event and must not assume one call per
     * event.
     */
    override fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) = baseAnalytics.onTimelineChanged(intercept(oldEventSnippet), intercept(newEventSnippet))

    override fun onUndeliveredAnalyticsEvent(eventSnippet: EventSnippet, event: AnalyticsEvent) = baseAnalytics.onUndeliveredAnalyticsEvent(intercept(eventSnippet), event)

    override fun onUpdateSnapshot(eventSnippet: EventSnippet) = baseAnalytics.onUpdateSnapshot(intercept(eventSnippet))

    override fun onUserInteraction(eventSnippet: EventSnippet, action: String) = baseAnalytics.onUserInteraction(intercept(eventSnippet), action)

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) = baseAnalytics.onVideoSizeChanged(intercept(eventSnippet))

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) = baseAnalytics.onVideoTrackChanged(intercept(eventSnippet))

    override fun onViewModeChanged(eventSnippet: EventSnippet) = baseAnalytics.onViewModeChanged(intercept(eventSnippet))

    override fun onViewportSizeChanged(eventSnippet: EventSnippet) = baseAnalytics.onViewportSizeChanged(intercept(eventSnippet))

    override fun onVolumeChanged(eventSnippet: EventSnippet) = baseAnalytics.onVolumeChanged(intercept(eventSnippet))
}

/** A link of a listener chain ([com.naver.prismplayer.analytics.audio.DefaultTrackChain]): an [EventTracker] passing every event on to its listener. */
typealias ChainNode = EventTracker
