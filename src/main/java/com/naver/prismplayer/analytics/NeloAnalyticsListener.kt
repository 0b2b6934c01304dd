/*
 * Relays player analytics callbacks to a fixed delegate and, through a companion function, sends
 * player errors to the NELO logger as text reports. The public constructor builds the delegate
 * from one QoeSnapshotCollector and one QoeSnapshotReporter joined in a
 * CompositeAnalyticsListener, with the reporter holding the same collector instance. Each override
 * passes its arguments unchanged to that delegate, so all snapshot behaviour lives in the
 * collector and reporter. reportError is independent of any instance. It skips deny-listed root
 * causes, builds a report of HTTP status, headers, message, stack trace and stored logs, sets user
 * fields on NeloLogger2, then logs the error.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import android.net.Uri
import android.util.Log
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.analytics.qoe.QoeSnapshotCollector
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.api.HttpException
import com.naver.prismplayer.log.LogStorage
import com.naver.prismplayer.log.NeloLogger2
import com.naver.prismplayer.log.Logger2.isDebugEnabled
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.playback.findCause
import com.naver.prismplayer.playback.rootCause
import com.naver.prismplayer.core.track.Track

/**
 * 로그수집기(NELO)를 위한 AnalyticsListener 구현
 */
class NeloAnalyticsListener private constructor(
    private val delegate: AnalyticsListener
) : AnalyticsListener {

    /**
     * Public no-argument constructor; because the primary constructor is private, callers cannot
     * supply their own delegate and always get the collector/reporter pair.
     */
    constructor() : this(
        createDelegate()
    )

    companion object {
        // The single collector is handed to the reporter as well as registered as a listener, so
        // the reporter reads snapshots built from the same callback stream rather than from a
        // second, empty collector.
        private fun createDelegate(): AnalyticsListener {
            val collector = QoeSnapshotCollector(debugTag = "NeloSnapshot")
            return CompositeAnalyticsListener(
                collector,
                QoeSnapshotReporter(collector)
            )
        }

        // Static entry point, unrelated to any listener instance. It turns a PlayerError into one
        // NELO error entry, unless the error's root cause is deny-listed by Gpop.
        fun reportError(
            exception: PlayerError
        ) {
            // Only the deepest cause is checked against the deny list; an allowed root cause
            // wrapped in a deny-listed middle cause is still reported.
            val cause = exception.rootCause

            // A deny-listed cause returns before anything is logged or any NeloLogger2 user field
            // is changed.
            if (Gpop.isDenyListed(cause)) {
                return
            }

            // Report layout, in order: an optional HTTP status line plus blank line, one "name:
            // value" line per response header, the message plus blank line, the stack trace, then
            // a logcat section.
            val report = buildString {
                // The HTTP line uses the same predicate as the headers extension, so the status
                // line and the header lines describe the same HttpException; with none in the
                // chain, both parts are absent.
                exception.findCause { this is HttpException }
                    ?.let { it as? HttpException }
                    ?.let {
                        // Codes -111 and -112 are written by the names given below; any other code
                        // is written as its number, so a code of 404 gives "HTTP 404" and -111
                        // gives "HTTP CONNECTION_FAIL".
                        append("HTTP ").append(
                            when (it.code) {
                                -111 -> "CONNECTION_FAIL"
                                -112 -> "CANCELED"
                                else -> it.code.toString()
                            }
                        )
                        // Ends the status line and adds a blank line that separates it from the
                        // headers.
                        appendLine().appendLine()
                    }
                // Headers come from the first HttpException in the cause chain; when there is
                // none, the map is empty and no header lines are written.
                exception.headers.forEach { (name, value) ->
                    append(name).append(": ").append(value).appendLine()
                }
                appendLine("message: ${exception.errorMessage}").appendLine()
                // Android's Log.getStackTraceString includes the chained causes, so the whole
                // cause chain appears in the report, not only the outer PlayerError.
                appendLine(Log.getStackTraceString(exception))
                // Stored log lines are appended after a marker; stack traces inside them are kept
                // only when debug logging is enabled.
                appendLine().appendLine("--- logcat ---")
                    .appendLine(LogStorage.getLogs(ignoreStackTrace = !isDebugEnabled()))
            }

            // User id and attributes are assigned on NeloLogger2 itself before error() is called,
            // so this entry carries them; they are not passed as arguments to the call.
            with(NeloLogger2) {
                // DefaultConfig is read here and in the attribute pairs below; all three values
                // come from the player's default configuration, not from the error.
                userId = Player.DefaultConfig.get().userId
                updateAttributes(
                    "UserIdNo" to Player.DefaultConfig.get().userIdNo,
                    "packageName" to Player.DefaultConfig.get().application.applicationContext.packageName
                )
                // The error code comes from the PlayerError, the location is always "loader", and
                // the message is the full report built above.
                error(
                    errorCode = exception.errorCode,
                    location = "loader",
                    message = report
                )
            }
        }
    }

    /**
     * From here on each callback is forwarded with identical arguments; this class keeps no state
     * and filters nothing, so adding a callback to AnalyticsListener needs a matching forward
     * here, or the delegate never sees it.
     */
    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) {
        delegate.onAdError(eventSnippet, adError)
    }

    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {
        delegate.onAdEvent(eventSnippet, adEvent)
    }

    override fun onAudioTrackChanged(eventSnippet: EventSnippet) {
        delegate.onAudioTrackChanged(eventSnippet)
    }

    override fun onBackground(eventSnippet: EventSnippet) {
        delegate.onBackground(eventSnippet)
    }

    override fun onBandwidthEstimate(eventSnippet: EventSnippet, bitrate: Long) {
        delegate.onBandwidthEstimate(eventSnippet, bitrate)
    }

    override fun onBandwidthThresholdChanged(
        eventSnippet: EventSnippet,
        oldThreshold: Long,
        newThreshold: Long,
        bitrateEstimate: Long
    ) {
        delegate.onBandwidthThresholdChanged(eventSnippet, oldThreshold, newThreshold, bitrateEstimate)
    }

    override fun onBatteryChanged(eventSnippet: EventSnippet) {
        delegate.onBatteryChanged(eventSnippet)
    }

    override fun onBufferingCompleted(eventSnippet: EventSnippet, isRebuffering: Boolean) {
        delegate.onBufferingCompleted(eventSnippet, isRebuffering)
    }

    /**
     * The exception is nullable and passed through as is; no report is sent from here, because
     * only reportError logs to NELO.
     */
    override fun onBufferingError(
        eventSnippet: EventSnippet,
        isRebuffering: Boolean,
        exception: PlayerError?
    ) {
        delegate.onBufferingError(eventSnippet, isRebuffering, exception)
    }

    override fun onBufferingStarted(eventSnippet: EventSnippet, isRebuffering: Boolean) {
        delegate.onBufferingStarted(eventSnippet, isRebuffering)
    }

    override fun onClippingLoaded(eventSnippet: EventSnippet, realDurationMs: Long) {
        delegate.onClippingLoaded(eventSnippet, realDurationMs)
    }

    override fun onCurrentPageChanged(eventSnippet: EventSnippet) {
        delegate.onCurrentPageChanged(eventSnippet)
    }

    override fun onDataLoadCompleted(
        eventSnippet: EventSnippet,
        uri: Uri,
        canceled: Boolean,
        bytesLoaded: Long,
        loadDuration: Long,
        mediaDuration: Long
    ) {
        delegate.onDataLoadCompleted(eventSnippet, uri, canceled, bytesLoaded, loadDuration, mediaDuration)
    }

    override fun onDataLoadStarted(
        eventSnippet: EventSnippet,
        uri: Uri
    ) {
        delegate.onDataLoadStarted(eventSnippet, uri)
    }

    override fun onDecoderInitialized(
        eventSnippet: EventSnippet,
        trackType: Int,
        decoderName: String,
        initializationDurationMs: Long
    ) {
        delegate.onDecoderInitialized(eventSnippet, trackType, decoderName, initializationDurationMs)
    }

    override fun onDecoderInputFormatChanged(
        eventSnippet: EventSnippet,
        track: Track
    ) {
        delegate.onDecoderInputFormatChanged(eventSnippet, track)
    }

    override fun onDisplayModeChanged(eventSnippet: EventSnippet) {
        delegate.onDisplayModeChanged(eventSnippet)
    }

    override fun onDownstreamChanged(
        eventSnippet: EventSnippet,
        track: Track,
        startTimeMs: Long,
        endTimeMs: Long
    ) {
        delegate.onDownstreamChanged(eventSnippet, track, startTimeMs, endTimeMs)
    }

    override fun onDroppedVideoFrames(eventSnippet: EventSnippet, droppedFrames: Int, elapsedMs: Long) {
        delegate.onDroppedVideoFrames(eventSnippet, droppedFrames, elapsedMs)
    }

    override fun onErrorRecovered(
        eventSnippet: EventSnippet,
        error: Throwable,
        retryCount: Int,
        errorDurationMs: Long,
        interceptor: ErrorRecoveryPolicy
    ) {
        delegate.onErrorRecovered(eventSnippet, error, retryCount, errorDurationMs, interceptor)
    }

    override fun onForeground(eventSnippet: EventSnippet) {
        delegate.onForeground(eventSnippet)
    }

    /**
     * Both onInit overloads are forwarded separately; neither calls the other, so the delegate
     * receives exactly the overload the player invoked.
     */
    override fun onInit(eventSnippet: EventSnippet) {
        delegate.onInit(eventSnippet)
    }

    override fun onInit(eventSnippet: EventSnippet, player: Player) {
        delegate.onInit(eventSnippet, player)
    }

    override fun onInterceptError(
        eventSnippet: EventSnippet,
        error: Throwable,
        retryCount: Int,
        errorDurationMs: Long,
        interceptor: ErrorRecoveryPolicy
    ) {
        delegate.onInterceptError(eventSnippet, error, retryCount, errorDurationMs, interceptor)
    }

    override fun onLiveMetadataChanged(eventSnippet: EventSnippet, metadata: Any) {
        delegate.onLiveMetadataChanged(eventSnippet, metadata)
    }

    override fun onLiveStatusChanged(eventSnippet: EventSnippet) {
        delegate.onLiveStatusChanged(eventSnippet)
    }

    override fun onLiveTimeUpdated(eventSnippet: EventSnippet, realTimeMs: Long, approximateTime: Long) {
        delegate.onLiveTimeUpdated(eventSnippet, realTimeMs, approximateTime)
    }

    override fun onLoadError(eventSnippet: EventSnippet, exception: PlayerError?) {
        delegate.onLoadError(eventSnippet, exception)
    }

    /**
     * Still forwarded although deprecated, so a delegate that implements it keeps receiving
     * loudness measurements.
     */
    @Deprecated("since 2.22.x")
    override fun onLoudnessMeasured(
        eventSnippet: EventSnippet,
        targetLoudness: Float,
        integratedLoudness: Float,
        loudnessDifference: Float
    ) {
        delegate.onLoudnessMeasured(
            eventSnippet,
            targetLoudness,
            integratedLoudness,
            loudnessDifference
        )
    }

    override fun onManifestChanged(eventSnippet: EventSnippet, uri: Uri, manifest: Any) {
        delegate.onManifestChanged(eventSnippet, uri, manifest)
    }

    override fun onMediaTextChanged(eventSnippet: EventSnippet) {
        delegate.onMediaTextChanged(eventSnippet)
    }

    override fun onMultiTrackChanged(eventSnippet: EventSnippet) {
        delegate.onMultiTrackChanged(eventSnippet)
    }

    override fun onNormalizerConfigured(
        eventSnippet: EventSnippet,
        mode: Normalizer.NormalizerMode,
        targetLoudness: Float
    ) {
        delegate.onNormalizerConfigured(eventSnippet, mode, targetLoudness)
    }

    override fun onOrientationChanged(eventSnippet: EventSnippet) {
        delegate.onOrientationChanged(eventSnippet)
    }

    override fun onPlayModeChanged(eventSnippet: EventSnippet) {
        delegate.onPlayModeChanged(eventSnippet)
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {
        delegate.onPlaybackSpeedChanged(eventSnippet)
    }

    /**
     * Player errors reach the delegate only; they are not passed to reportError by this class.
     */
    override fun onPlayerError(eventSnippet: EventSnippet, exception: PlayerError?) {
        delegate.onPlayerError(eventSnippet, exception)
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: PrismPlayer.State,
        exception: PlayerError?
    ) {
        delegate.onPlayerStateChanged(eventSnippet, state, exception)
    }

    override fun onPowerConnectivityChanged(eventSnippet: EventSnippet) {
        delegate.onPowerConnectivityChanged(eventSnippet)
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        delegate.onProgress(eventSnippet)
    }

    override fun onPumpingDetected(eventSnippet: EventSnippet, position: Long, pumpingValue: Float) {
        delegate.onPumpingDetected(eventSnippet, position, pumpingValue)
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) {
        delegate.onQualityChangeCompleted(eventSnippet)
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet, exception: PlayerError?) {
        delegate.onQualityChangeError(eventSnippet, exception)
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet) {
        delegate.onQualityChangeStarted(eventSnippet)
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        delegate.onRelease(eventSnippet)
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        delegate.onRenderedFirstFrame(eventSnippet)
    }

    override fun onReset(eventSnippet: EventSnippet) {
        delegate.onReset(eventSnippet)
    }

    /**
     * Forwarded independently of the one-argument onReset, keeping the skip flag for the delegate.
     */
    override fun onReset(eventSnippet: EventSnippet, skip: Boolean) {
        delegate.onReset(eventSnippet, skip)
    }

    override fun onScaleBiasChanged(eventSnippet: EventSnippet) {
        delegate.onScaleBiasChanged(eventSnippet)
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        delegate.onScreenModeChanged(eventSnippet)
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, position: Long) {
        delegate.onSeekFinished(eventSnippet, position)
    }

    @Deprecated(
        message = "Deprecated since 2.26.x",
        replaceWith = ReplaceWith("fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long)")
    )
    /**
     * Forwards to the delegate's deprecated two-argument overload; it is not translated into the
     * three-argument form, so a delegate implementing only the newer overload does not see these
     * calls through this path.
     */
    override fun onSeekStarted(
        eventSnippet: EventSnippet, targetPosition: Long
    ) {
        delegate.onSeekStarted(eventSnippet, targetPosition)
    }

    override fun onSeekStarted(
        eventSnippet: EventSnippet,
        targetPosition: Long,
        currentPosition: Long
    ) {
        delegate.onSeekStarted(eventSnippet, targetPosition, currentPosition)
    }

    /**
     * The only callback with two snippets; they are passed in the same old-then-new order.
     */
    override fun onTimelineChanged(
        oldEventSnippet: EventSnippet,
        newEventSnippet: EventSnippet
    ) {
        delegate.onTimelineChanged(oldEventSnippet, newEventSnippet)
    }

    /**
     * Events that could not be delivered are forwarded too, so the delegate can still account for
     * them.
     */
    override fun onUndeliveredAnalyticsEvent(eventSnippet: EventSnippet, event: AnalyticsEvent) {
        delegate.onUndeliveredAnalyticsEvent(eventSnippet, event)
    }

    override fun onUpdateSnapshot(eventSnippet: EventSnippet) {
        delegate.onUpdateSnapshot(eventSnippet)
    }

    override fun onUserInteraction(eventSnippet: EventSnippet, action: String) {
        delegate.onUserInteraction(eventSnippet, action)
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) {
        delegate.onVideoSizeChanged(eventSnippet)
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        delegate.onVideoTrackChanged(eventSnippet)
    }

    override fun onViewModeChanged(eventSnippet: EventSnippet) {
        delegate.onViewModeChanged(eventSnippet)
    }

    /**
     * Viewport and volume callbacks, like all the others, are plain forwards with no extra
     * handling.
     */
    override fun onViewportSizeChanged(eventSnippet: EventSnippet) {
        delegate.onViewportSizeChanged(eventSnippet)
    }

    override fun onVolumeChanged(eventSnippet: EventSnippet) {
        delegate.onVolumeChanged(eventSnippet)
    }
}

/** The response headers of the HTTP error in this error's causes; empty when there is none. */
private val PlayerError.headers: Map<String, String>
    get() = (findCause { this is HttpException } as? HttpException)?.headers.orEmpty()
