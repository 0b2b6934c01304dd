/*
 * Collects QoE events for one media and posts them as JSON reports. onInit opens the log window
 * and either takes a Policy carried in the media or requests one. start then stores the policy,
 * builds the transaction info, registers the snapshot collector and records the initial modes.
 * Until a policy is set, record drops everything, and it always drops ad snippets. Player
 * callbacks append Events. onProgress sends a quality report at each time-table mark, an error
 * sends an error report at once, and reset or release sends what is left and unregisters the
 * session.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.player.PrismPlayer
import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.analytics.SessionTracker
import com.naver.prismplayer.api.QoePolicyUri
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import io.reactivex.disposables.CompositeDisposable

/**
 * QoE 보고: 재생 세션 (transaction) 의 정책 ([Policy]) 을 받아, 재생 중 일어난 이벤트 ([Event]) 를 모아
 * 정책의 시점표 (재생 시작 후 초) 마다 "quality" 보고를, 오류가 나면 곧바로 "error" 보고를 보낸다.
 * 보고에는 [QoeSnapshotCollector] 가 모은 값이 함께 실린다.
 */
internal class QoeAnalyticsImpl(
    private val context: Context,
    private val age: Int?,
    private val gender: String?,
    private val stid: String?,
    private val bCookie: String?,
    private val sid: Int,
    private val apiStage: MediaApiRequest.ApiStage,
    private val overridePolicyApiUri: String?,
    private val snapshotCollector: QoeSnapshotCollector?
) : AnalyticsListener {

    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private val plainGson = GsonBuilder().create()
    /**
     * Holds the policy request and the report sends; only release disposes it.
     */
    private val disposables = CompositeDisposable()

    private var policy: Policy? = null
    private var transactionInfo: TransactionInfo? = null
    private var customInfo: CustomInfo? = null
    private var isLive = false
    private val events = mutableListOf<Event>()
    /**
     * The next unsent mark in the quality time table; start resets it to 0.
     */
    private var timeTableIndex = 0
    /**
     * Only ever incremented, so report numbers keep rising across media handled by the same
     * object.
     */
    private var logOrder = 0
    /**
     * logStartTime and mediaStartTime open the current log window; each report closes the window
     * and starts the next at its own end.
     */
    private var logStartTime = 0L
    private var mediaStartTime = 0L

    /**
     * Drops the event while no policy is set or while an ad plays.
     */
    private fun record(eventSnippet: EventSnippet, setter: (Event) -> Unit) {
        if (policy == null || eventSnippet.isAd) return
        events += Event(mediaTime = eventSnippet.currentPositionMs).also(setter)
    }

    override fun onInit(eventSnippet: EventSnippet, player: Player) {
        val media = eventSnippet.media ?: return
        isLive = media.isLive
        customInfo = CustomInfo(serviceContentId = media.meta.id, serviceTrackingID = stid)
        logStartTime = now()
        mediaStartTime = eventSnippet.currentPositionMs
        // A policy carried in the media's extra payload skips the request; otherwise the override
        // URI, or the stage's policy URI, is asked.
        val mediaPolicy = media.info.extra?.payload as? Policy
        if (mediaPolicy != null) {
            start(mediaPolicy, eventSnippet)
        } else {
            val policyUri = overridePolicyApiUri ?: QoePolicyUri.uriOf(apiStage)
            disposables.add(
                QoeApi.policy(policyUri, "qoe").subscribe({ start(it, eventSnippet) }, {
                    Logger2.w(QoeAnalytics.TAG, "QoE policy failed: $policyUri", it)
                })
            )
        }
    }

    private fun start(policy: Policy, eventSnippet: EventSnippet) {
        this.policy = policy
        timeTableIndex = 0
        transactionInfo = TransactionInfo(
            policy.transactionId,
            policy.issuedTime,
            sid,
            null,
            if (isLive) "LIVE" else "VOD"
        )
        // Registered under the tid so SessionTracker can reach the collector; finish unregisters
        // it.
        snapshotCollector?.let { SessionTracker.register(policy.tid, it) }
        // The initial modes are recorded here rather than in onInit because record drops events
        // until policy is set.
        record(eventSnippet, ApiModeSetter(isLive))
        record(eventSnippet, PlayModeSetter(eventSnippet.playMode.qoe))
        record(eventSnippet, ScreenModeSetter(eventSnippet.screenMode.name))
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {
        record(eventSnippet, PlaybackStatusSetter(state.name))
        // BUFFERING yields both a status event and a separate buffering event.
        if (state == PrismPlayer.State.BUFFERING) {
            record(eventSnippet, BufferingSetter)
        }
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        val timeTable = qualityPolicy()?.timeTable ?: return
        // At most one mark per progress callback. With marks [10, 30], a callback at 31 s of
        // watching sends one report, and the next callback sends the second.
        if (timeTableIndex < timeTable.size && eventSnippet.watchingTimeMs >= timeTable[timeTableIndex] * 1000L) {
            timeTableIndex++
            report("quality", eventSnippet)
        }
    }

    override fun onSeekStarted(eventSnippet: EventSnippet, targetPosition: Long) {
        record(eventSnippet, SeekStartSetter(targetPosition))
    }

    override fun onSeekFinished(eventSnippet: EventSnippet, position: Long) {
        record(eventSnippet, SeekEndSetter)
    }

    override fun onVideoSizeChanged(eventSnippet: EventSnippet) {
        record(eventSnippet, VideoWidthSetter(eventSnippet.videoWidth))
        record(eventSnippet, VideoHeightSetter(eventSnippet.videoHeight))
    }

    override fun onViewportSizeChanged(eventSnippet: EventSnippet) {
        record(eventSnippet, ViewportWidthSetter(eventSnippet.viewportWidth))
        record(eventSnippet, ViewportHeightSetter(eventSnippet.viewportHeight))
    }

    override fun onVideoTrackChanged(eventSnippet: EventSnippet) {
        record(eventSnippet, AbrSetter(eventSnippet))
    }

    override fun onPlaybackSpeedChanged(eventSnippet: EventSnippet) {
        record(eventSnippet, PlaybackRateSetter(eventSnippet))
    }

    override fun onPlayModeChanged(eventSnippet: EventSnippet) {
        record(eventSnippet, PlayModeSetter(eventSnippet.playMode.qoe))
    }

    override fun onScreenModeChanged(eventSnippet: EventSnippet) {
        // An override screen mode, when set, wins over the snippet's own mode.
        record(eventSnippet, ScreenModeSetter((eventSnippet.screenModeOverride ?: eventSnippet.screenMode).name))
    }

    override fun onLoudnessMeasured(eventSnippet: EventSnippet, targetLoudness: Float, integratedLoudness: Float, loudnessDifference: Float) {
        record(eventSnippet, LoudnessSetter(integratedLoudness, loudnessDifference))
    }

    override fun onPumpingDetected(eventSnippet: EventSnippet, position: Long, pumpingValue: Float) {
        record(eventSnippet, AudioPumpingReporter(pumpingValue))
    }

    /**
     * Clicks and skips skip record, so neither the ad check nor the policy check applies to them.
     */
    override fun onAdEvent(eventSnippet: EventSnippet, adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.Type.CLICKED -> events += Event(mediaTime = eventSnippet.currentPositionMs).also(AdClickReporter)
            AdEvent.Type.SKIPPED -> events += Event(mediaTime = eventSnippet.currentPositionMs).also(AdSkipReporter)
            else -> {
            }
        }
    }

    /**
     * Ad errors also skip the ad check, but they are kept only under a policy.
     */
    override fun onAdError(eventSnippet: EventSnippet, adError: AdError) {
        if (policy == null) return
        events += Event(mediaTime = eventSnippet.currentPositionMs).also(AdErrorReporter)
    }

    override fun onPlayerError(eventSnippet: EventSnippet, exception: PlayerError?) {
        // A null error sends nothing.
        exception ?: return
        record(eventSnippet, ErrorSetter(exception))
        // The error event is recorded first so that it goes out in this error report, which then
        // empties the list.
        report("error", eventSnippet)
    }

    override fun onErrorRecovered(
        eventSnippet: EventSnippet,
        error: Throwable,
        retryCount: Int,
        errorDurationMs: Long,
        interceptor: ErrorRecoveryPolicy
    ) {
        record(eventSnippet, ErrorRecoverySetter(error))
    }

    override fun onReset(eventSnippet: EventSnippet) {
        finish(eventSnippet)
    }

    /**
     * Both reset and release end the session; only release also disposes pending requests, and
     * RxJava disposes anything added to the set afterwards at once.
     */
    override fun onRelease(eventSnippet: EventSnippet) {
        finish(eventSnippet)
        disposables.dispose()
    }

    /**
     * 남은 이벤트를 마지막 quality 보고로 보내고 세션을 닫는다.
     */
    private fun finish(eventSnippet: EventSnippet) {
        // With no policy there is no session: nothing is sent or unregistered.
        val policy = policy ?: return
        // An empty list skips the last report, but the session is still closed.
        if (events.isNotEmpty()) {
            report("quality", eventSnippet)
        }
        SessionTracker.unregister(policy.tid)
        this.policy = null
        // After this, record drops events until a new policy starts.
        events.clear()
    }

    /**
     * Finds the first pool entry whose trackingType is "quality"; onProgress reads its time table.
     */
    private fun qualityPolicy(): StatPolicy? = policy?.tracking?.trackingPool?.firstOrNull { it.trackingType == "quality" }

    /**
     * [trackingType] 정책의 uri 로 지금까지 모은 이벤트와 QoE 값을 보낸다.
     */
    private fun report(trackingType: String, eventSnippet: EventSnippet) {
        // With no entry for the type, or no transaction info, nothing is sent and the events stay
        // for a later report.
        val statPolicy = policy?.tracking?.trackingPool?.firstOrNull { it.trackingType == trackingType } ?: return
        val transactionInfo = transactionInfo ?: return
        val logEndTime = now()
        // logOrder is incremented before use, so the first report is numbered 1. The window spans
        // logStartTime to now and mediaStartTime to the current position.
        val logInfo = LogInfo(
            ++logOrder,
            logStartTime,
            logEndTime,
            null,
            mediaStartTime,
            eventSnippet.currentPositionMs
        )
        // ci, age, gender, bc and qs are added only when present.
        val body = JsonObject().apply {
            addProperty("v", QOE_VERSION)
            addProperty("sv", SDK_VERSION)
            addProperty("st", statPolicy.statType)
            addProperty("tt", trackingType)
            add("ti", gson.toJsonTree(transactionInfo))
            add("li", gson.toJsonTree(logInfo))
            customInfo?.let { add("ci", gson.toJsonTree(it)) }
            age?.let { addProperty("age", it) }
            gender?.let { addProperty("gender", it) }
            bCookie?.let { addProperty("bc", it) }
            add("ev", gson.toJsonTree(events.toList()))
            // The snapshot is taken as it stands when the report is built.
            snapshotCollector?.let { add("qs", plainGson.toJsonTree(it.qoeSnapshot)) }
        }
        // The list is cleared and the window moved before the send, so the next report never
        // repeats these events, even if this send fails.
        events.clear()
        logStartTime = logEndTime
        mediaStartTime = eventSnippet.currentPositionMs
        // The result is ignored: a failure is only logged and the events are not sent again.
        disposables.add(
            QoeApi.send(statPolicy.uri, body.toString()).subscribe({}, {
                Logger2.w(QoeAnalytics.TAG, "QoE $trackingType report failed: ${statPolicy.uri}", it)
            })
        )
    }
}
