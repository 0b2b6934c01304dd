/*
 * Fans out every analytics callback to a changing group of listeners, so a player can report to
 * one object while several consumers receive each event. The listeners live in one copy-on-write
 * list. The constructors seed it, add and remove change it, and every override walks it in
 * insertion order, passing its arguments through untouched. Iteration works on a snapshot, so
 * listeners added or removed from another thread, or from inside a callback, do not disturb a
 * dispatch already in progress; the change applies from the next event. Dispatch is synchronous on
 * the caller's thread.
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
 * 여러 [AnalyticsListener]를 하나로 묶어 관리하는 클래스.
 *
 * - 여러 리스너를 하나의 객체에 위임하여 한 번에 제어
 * - 초기 리스너를 한 번에 세팅하고, 이후 추가/제거 가능
 * - 스레드 안전성을 위해 [CopyOnWriteArrayList] 사용
 *
 * 사용법
 * ```
 * val composite = CompositeAnalyticsListener()
 * composite.add(listenerA)
 * composite.add(listenerB)
 *
 * // 이제 composite.onProgress(...) 호출 시 A, B 모두 처리됨
 * composite.onProgress(eventSnippet)
 * ```
 */
@Suppress("unused")
open class CompositeAnalyticsListener(
    list: List<AnalyticsListener> = emptyList()
) : AnalyticsListener {

    /**
     * vararg 생성자
     */
    constructor(vararg list: AnalyticsListener) : this(list.asList())

    /**
     * 내부에 관리되는 AnalyticsListener 목록.
     * [CopyOnWriteArrayList] 사용으로 안전하게 순회함.
     */
    private val analyticsListeners = CopyOnWriteArrayList(list)

    /**
     * [AnalyticsListener] 추가.
     *
     * @param analyticsListener 추가할 리스너
     */
    fun add(analyticsListener: AnalyticsListener) {
        // Duplicates are not filtered, so a listener added twice receives each event twice. Every
        // add copies the backing array, which makes changes cost more than dispatch.
        analyticsListeners.add(analyticsListener)
    }

    /**
     * [AnalyticsListener] 제거.
     *
     * @param analyticsListener 제거할 리스너
     */
    fun remove(analyticsListener: AnalyticsListener) {
        // Removes only the first entry equal to the argument, so a listener added twice needs two
        // calls. Removing a listener that was never added does nothing, and the returned Boolean
        // is dropped.
        analyticsListeners.remove(analyticsListener)
    }

    /**
     * 모든 이벤트를 등록된 [AnalyticsListener]들에 위임
     */
    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) {
        // Listeners are called one after another in list order, with the initial constructor list
        // first. If one throws, the exception leaves this method and the listeners after it miss
        // the event.
        analyticsListeners.forEach {
            it.onAdError(eventSnippet, adError)
        }
    }

    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {
        analyticsListeners.forEach {
            it.onAdEvent(eventSnippet, adEvent)
        }
    }

    override fun onAudioTrackChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onAudioTrackChanged(eventSnippet)
        }
    }

    override fun onBackground(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onBackground(eventSnippet)
        }
    }

    /**
     * The bitrate is forwarded exactly as reported; no unit conversion, averaging or filtering
     * happens at this level.
     */
    override fun onBandwidthEstimate(eventSnippet: EventSnippet, bitrate: Long) {
        analyticsListeners.forEach {
            it.onBandwidthEstimate(eventSnippet, bitrate)
        }
    }

    override fun onBandwidthThresholdChanged(
        eventSnippet: EventSnippet,
        oldThreshold: Long,
        newThreshold: Long,
        bitrateEstimate: Long
    ) {
        // The three Long values share a type, so the compiler would not catch a swap here; their
        // order must match the parameter list.
        analyticsListeners.forEach {
            it.onBandwidthThresholdChanged(eventSnippet, oldThreshold, newThreshold, bitrateEstimate)
        }
    }

    override fun onBatteryChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onBatteryChanged(eventSnippet)
        }
    }

    /**
     * The isRebuffering flag passes through unchanged, so each listener sees the same value the
     * player reported when this buffering phase started.
     */
    override fun onBufferingCompleted(eventSnippet: EventSnippet, isRebuffering: Boolean) {
        analyticsListeners.forEach {
            it.onBufferingCompleted(eventSnippet, isRebuffering)
        }
    }

    override fun onBufferingError(
        eventSnippet: EventSnippet,
        isRebuffering: Boolean,
        exception: PlayerError?
    ) {
        // A null exception is passed on as null, and every listener must handle that case itself.
        analyticsListeners.forEach {
            it.onBufferingError(eventSnippet, isRebuffering, exception)
        }
    }

    override fun onBufferingStarted(eventSnippet: EventSnippet, isRebuffering: Boolean) {
        analyticsListeners.forEach {
            it.onBufferingStarted(eventSnippet, isRebuffering)
        }
    }

    override fun onClippingLoaded(eventSnippet: EventSnippet, realDurationMs: Long) {
        analyticsListeners.forEach {
            it.onClippingLoaded(eventSnippet, realDurationMs)
        }
    }

    override fun onCurrentPageChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onCurrentPageChanged(eventSnippet)
        }
    }

    override fun onDataLoadCompleted(
        eventSnippet: EventSnippet,
        uri: Uri,
        canceled: Boolean,
        bytesLoaded: Long,
        loadDuration: Long,
        mediaDuration: Long
    ) {
        // bytesLoaded, loadDuration and mediaDuration are all Long, so swapping any two of them
        // here would still compile and silently corrupt every listener's data.
        analyticsListeners.forEach {
            it.onDataLoadCompleted(eventSnippet, uri, canceled, bytesLoaded, loadDuration, mediaDuration)
        }
    }

    override fun onDataLoadStarted(eventSnippet: EventSnippet, uri: Uri) {
        analyticsListeners.forEach {
            it.onDataLoadStarted(eventSnippet, uri)
        }
    }

    override fun onDecoderInitialized(
        eventSnippet: EventSnippet,
        trackType: Int,
        decoderName: String,
        initializationDurationMs: Long
    ) {
        analyticsListeners.forEach {
            // The decoder name and timing reach all listeners as given, and trackType stays the
            // raw Int the caller supplied.
            it.onDecoderInitialized(eventSnippet, trackType, decoderName, initializationDurationMs)
        }
    }

    override fun onDecoderInputFormatChanged(eventSnippet: EventSnippet, track: Track) {
        analyticsListeners.forEach {
            it.onDecoderInputFormatChanged(eventSnippet, track)
        }
    }

    override fun onDisplayModeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onDisplayModeChanged(eventSnippet)
        }
    }

    override fun onDownstreamChanged(
        eventSnippet: EventSnippet,
        track: Track,
        startTimeMs: Long,
        endTimeMs: Long
    ) {
        // startTimeMs comes before endTimeMs in both signatures, and both are Long, so keep the
        // order when editing.
        analyticsListeners.forEach {
            it.onDownstreamChanged(eventSnippet, track, startTimeMs, endTimeMs)
        }
    }

    override fun onDroppedVideoFrames(eventSnippet: EventSnippet, droppedFrames: Int, elapsedMs: Long) {
        analyticsListeners.forEach {
            it.onDroppedVideoFrames(eventSnippet, droppedFrames, elapsedMs)
        }
    }

    override fun onErrorRecovered(
        eventSnippet: EventSnippet,
        error: Throwable,
        retryCount: Int,
        errorDurationMs: Long,
        interceptor: ErrorRecoveryPolicy
    ) {
        // Every listener receives the same error and ErrorRecoveryPolicy instances, not copies.
        analyticsListeners.forEach {
            it.onErrorRecovered(eventSnippet, error, retryCount, errorDurationMs, interceptor)
        }
    }

    override fun onForeground(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onForeground(eventSnippet)
        }
    }

    /**
     * [AnalyticsListener.onInit] 라이프사이클.
     */
    override fun onInit(eventSnippet: EventSnippet, player: Player) {
        // The two onInit overloads are dispatched independently, and neither calls the other, so
        // each listener receives only the overload the caller invoked.
        analyticsListeners.forEach {
            it.onInit(eventSnippet, player)
        }
    }

    override fun onInit(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onInit(eventSnippet)
        }
    }

    override fun onInterceptError(
        eventSnippet: EventSnippet,
        error: Throwable,
        retryCount: Int,
        errorDurationMs: Long,
        interceptor: ErrorRecoveryPolicy
    ) {
        // Same argument shape as onErrorRecovered, but it is a separate callback, and listeners
        // are not told whether recovery later succeeds.
        analyticsListeners.forEach {
            it.onInterceptError(eventSnippet, error, retryCount, errorDurationMs, interceptor)
        }
    }

    override fun onLiveMetadataChanged(eventSnippet: EventSnippet, metadata: Any) {
        // metadata is an untyped object handed to each listener by reference, so a listener that
        // mutates it changes what the later listeners see.
        analyticsListeners.forEach {
            it.onLiveMetadataChanged(eventSnippet, metadata)
        }
    }

    override fun onLiveStatusChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onLiveStatusChanged(eventSnippet)
        }
    }

    override fun onLiveTimeUpdated(eventSnippet: EventSnippet, realTimeMs: Long, approximateTime: Long) {
        analyticsListeners.forEach {
            it.onLiveTimeUpdated(eventSnippet, realTimeMs, approximateTime)
        }
    }

    override fun onLoadError(eventSnippet: EventSnippet, exception: PlayerError?) {
        analyticsListeners.forEach {
            it.onLoadError(eventSnippet, exception)
        }
    }

    override fun onLoudnessMeasured(
        eventSnippet: EventSnippet,
        targetLoudness: Float,
        integratedLoudness: Float,
        loudnessDifference: Float
    ) {
        // Three Float values travel together. Their order, target, then integrated, then
        // difference, must match the parameter list, because the compiler cannot tell them apart.
        analyticsListeners.forEach {
            it.onLoudnessMeasured(eventSnippet, targetLoudness, integratedLoudness, loudnessDifference)
        }
    }

    override fun onManifestChanged(eventSnippet: EventSnippet, uri: Uri, manifest: Any) {
        // The manifest, like the Uri, is shared by reference among all listeners.
        analyticsListeners.forEach {
            it.onManifestChanged(eventSnippet, uri, manifest)
        }
    }

    override fun onMediaTextChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onMediaTextChanged(eventSnippet)
        }
    }

    override fun onMultiTrackChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onMultiTrackChanged(eventSnippet)
        }
    }

    override fun onNormalizerConfigured(
        eventSnippet: EventSnippet,
        mode: Normalizer.NormalizerMode,
        targetLoudness: Float
    ) {
        // The normalizer mode and target loudness are forwarded without validation; a listener
        // gets whatever float the caller passed.
        analyticsListeners.forEach {
            it.onNormalizerConfigured(eventSnippet, mode, targetLoudness)
        }
    }

    override fun onOrientationChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onOrientationChanged(eventSnippet)
        }
    }

    override fun onPlayModeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onPlayModeChanged(eventSnippet)
        }
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onPlaybackSpeedChanged(eventSnippet)
        }
    }

    override fun onPlayerError(eventSnippet: EventSnippet, exception: PlayerError?) {
        analyticsListeners.forEach {
            it.onPlayerError(eventSnippet, exception)
        }
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet,
        state: PrismPlayer.State,
        exception: PlayerError?
    ) {
        // A non-null state can arrive with a null exception, and both are forwarded as given.
        analyticsListeners.forEach {
            it.onPlayerStateChanged(eventSnippet, state, exception)
        }
    }

    override fun onPowerConnectivityChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onPowerConnectivityChanged(eventSnippet)
        }
    }

    /**
     * position (Long) and pumpingValue (Float) differ in type, so a swap here would not compile.
     */
    override fun onPumpingDetected(eventSnippet: EventSnippet, position: Long, pumpingValue: Float) {
        analyticsListeners.forEach {
            it.onPumpingDetected(eventSnippet, position, pumpingValue)
        }
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        // Iteration takes no lock, so this call does not block add or remove on other threads.
        analyticsListeners.forEach {
            it.onProgress(eventSnippet)
        }
    }

    override fun onQualityChangeCompleted(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onQualityChangeCompleted(eventSnippet)
        }
    }

    override fun onQualityChangeError(eventSnippet: EventSnippet, exception: PlayerError?) {
        analyticsListeners.forEach {
            it.onQualityChangeError(eventSnippet, exception)
        }
    }

    override fun onQualityChangeStarted(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onQualityChangeStarted(eventSnippet)
        }
    }

    /**
     * [AnalyticsListener.onRelease] 라이프사이클.
     */
    override fun onRelease(eventSnippet: EventSnippet) {
        // Releasing does not clear the list, so listeners stay registered and keep receiving any
        // later events unless remove is called.
        analyticsListeners.forEach {
            it.onRelease(eventSnippet)
        }
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onRenderedFirstFrame(eventSnippet)
        }
    }

    /**
     * [AnalyticsListener.onReset] 라이프사이클.
     */
    override fun onReset(eventSnippet: EventSnippet, skip: Boolean) {
        // As with onInit, the two onReset overloads stay separate, and the skip flag is not
        // translated into a call to the other overload.
        analyticsListeners.forEach {
            it.onReset(eventSnippet, skip)
        }
    }

    override fun onReset(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onReset(eventSnippet)
        }
    }

    override fun onScaleBiasChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onScaleBiasChanged(eventSnippet)
        }
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onScreenModeChanged(eventSnippet)
        }
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, position: Long) {
        analyticsListeners.forEach {
            it.onSeekFinished(eventSnippet, position)
        }
    }

    /**
     * targetPosition comes first and currentPosition second. Both are Long, so their order is not
     * checked by the compiler.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long, currentPosition: Long) {
        analyticsListeners.forEach {
            it.onSeekStarted(eventSnippet, targetPosition, currentPosition)
        }
    }

    /**
     * This overload without currentPosition is forwarded on its own, so listeners that handle only
     * the three-argument form will not see these calls.
     */
    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long) {
        analyticsListeners.forEach {
            it.onSeekStarted(eventSnippet, targetPosition)
        }
    }

    /**
     * This is the only callback here that carries two snippets. They are forwarded in old, new
     * order.
     */
    override fun onTimelineChanged(oldEventSnippet: EventSnippet, newEventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onTimelineChanged(oldEventSnippet, newEventSnippet)
        }
    }

    override fun onUndeliveredAnalyticsEvent(
        eventSnippet: EventSnippet,
        event: AnalyticsEvent
    ) {
        // The AnalyticsEvent is passed through untouched, together with its snippet.
        analyticsListeners.forEach {
            it.onUndeliveredAnalyticsEvent(eventSnippet, event)
        }
    }

    override fun onUpdateSnapshot(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onUpdateSnapshot(eventSnippet)
        }
    }

    override fun onUserInteraction(eventSnippet: EventSnippet, action: String) {
        // The action string is forwarded as is, with no trimming or case change.
        analyticsListeners.forEach {
            it.onUserInteraction(eventSnippet, action)
        }
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onVideoSizeChanged(eventSnippet)
        }
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onVideoTrackChanged(eventSnippet)
        }
    }

    override fun onViewModeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onViewModeChanged(eventSnippet)
        }
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet) {
        analyticsListeners.forEach {
            it.onViewportSizeChanged(eventSnippet)
        }
    }

    override fun onVolumeChanged(eventSnippet: EventSnippet) {
        // Like every callback above, this reaches the initial listeners and any added later.
        // Because the class is open, a subclass may override it, and an override that does not
        // call super stops this event from reaching every listener.
        analyticsListeners.forEach {
            it.onVolumeChanged(eventSnippet)
        }
    }
}
