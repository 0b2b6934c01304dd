/*
 * Collects audio playback events into an ordered, indexed queue and posts them in batches to the
 * analytics endpoint. Each player callback first stores the latest EventSnippet2 as the snapshot
 * and then calls addEvent, which appends a timestamped AudioEvent and decides whether to flush.
 * sendEvents moves the queue into a payload built from per-session fields gathered in onInit, and
 * puts the events back at the front of the queue if the post fails. A flag allows only one post at
 * a time, and flush requests made during a post are replayed when it completes. onInit must start
 * each session because it resets the flags, sequence and transaction id, and onReset ends the
 * session with SKIP or STOP unless an ERROR was already sent.
 */
package com.naver.prismplayer.analytics.audio

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.AudioAnalyticsParam
import com.naver.prismplayer.AudioPlayRequest
import com.naver.prismplayer.AudioSource2
import com.naver.prismplayer.FileSource
import com.naver.prismplayer.PlaybackRequest
import com.naver.prismplayer.nextSource
import com.naver.prismplayer.analytics.AbstractAnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet2
import com.naver.prismplayer.api.sendAudioEvent
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.util.runCatchingOrNull
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 음성 재생의 시작, 종료, 일시 정지, 오류 등의 이벤트를 서버로 전송한다.
 */
class AudioEventAnalytics(
    /**
     * 컨텐츠 `SKIP` 이벤트에 대한 추적 활성화
     *
     * @see experimentalSkipTracking
     */
    private val allowSkipTracking: Boolean = false,
    /**
     * 컨텐츠 `SKIP` 이벤트에 대한 상세한 추적 활성화
     */
    private val experimentalSkipTracking: Boolean = false,
    private val deviceId: String = Player.DefaultConfig.instance().playerId()
) : AbstractAnalyticsListener() {

    override val apiKey: String = "AudioMediaApi@Event"

    /**
     * The value string becomes the type of each AudioEvent, and addEvent compares the previous
     * event's type against PLAYING.value.
     */
    enum class EventType(val value: String) {
        PLAY("PLAY"),
        PLAYING("PLAYING"),
        PAUSE("PAUSE"),
        SEEKING("SEEKING"),
        SEEKED("SEEKED"),
        END("END"),
        ERROR("ERROR"),
        SKIP("SKIP"),
        STOP("STOP")
    }

    companion object {
        private const val TAG = "AudioEventAnalytics"
        private const val ISO8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        /**
         * Locale.US keeps the digits ASCII on any device locale; the Z pattern gives an offset
         * without a colon, such as +0900, which currentTimestamp rewrites.
         */
        private val DATE_FORMAT = SimpleDateFormat(ISO8601_DATE_FORMAT, Locale.US)

        /**
         * ISO-8601 형식 (예: `2022-03-24T05:25:48.658+00:00`)에 따라 문자열을 반환한다.
         */
        private fun currentTimestamp(): String {
            var datetime: String = DATE_FORMAT.format(Date())
            // Inserts a colon into the trailing four-digit offset, e.g.
            // 2022-03-24T05:25:48.658+0000 becomes 2022-03-24T05:25:48.658+00:00.
            datetime = datetime.replace("(\\d\\d)(\\d\\d)$".toRegex(), "$1:$2")
            datetime = datetime.replace("(\\d\\d):(\\d\\d):(\\d\\d\\d)".toRegex(), "$1:$2.$3")
            return datetime
        }
    }

    /**
     * Zero means no valid number was parsed; buildRequest sends null instead.
     */
    private var cpNo: Int = 0
    private var skipPlayHistory: Boolean = false
    /**
     * Set by the PlaybackRequest bus subscription made in onInit and read by sendStopEvent;
     * cleared only in onInit.
     */
    private var skipRequested: Boolean = false
    private var maybeSkipRequested: Boolean = false
    /**
     * Once ERROR is reported, onReset sends no STOP or SKIP for the same session.
     */
    private var errorSent: Boolean = false
    private var sendingInProgress: Boolean = false
    /**
     * Records that a flush was requested while a post was running, so the completion handler sends
     * again.
     */
    private var hasPendingEvents: Boolean = false
    /**
     * In seconds; consumed once by sendSeekEvents and then zeroed.
     */
    private var initialPosition: Double = 0.0
    /**
     * Last event of the most recent successful post, used by addEvent when the queue is empty.
     */
    private var lastEvent: AudioEvent? = null
    private var contentDuration: Double = 0.0
    /**
     * Index for the next event; restarts at 0 in each onInit.
     */
    private var sequence: Int = 0
    private val disposeOnReset = CompositeDisposable()
    private var snapshot: EventSnippet2 = EventSnippet2()
    private val events: MutableList<AudioEvent> = ArrayList()
    private var group: String = ""
    private var audioId: String = ""
    private var transactionId: String = ""
    private var cpContentId: String = ""
    private var region: String = ""
    private var partner: String = ""
    private var playHistoryGroupId: String = ""

    /**
     * Does nothing when apiUrl is null, so the events stay queued for the next flush.
     */
    private fun sendEvents() {
        val url = apiUrl ?: return
        // The payload is built before the queue is cleared, so it carries every queued event.
        val payload = buildRequest()
        // The copy lets the error handler restore exactly the events that were posted.
        val events: MutableList<AudioEvent> = ArrayList(this.events)
        this.events.clear()

        runCatchingOrNull {
            sendingInProgress = true
            if (Logger2.isDebug()) {
                Logger2.i(TAG, "`AudioEvent`: $payload")
            }
            sendAudioEvent(cpContentId, audioId, payload, url, hmac, extraHeaders ?: emptyMap())
                .singleIoToUi()
                .subscribe(
                    {
                        sendingInProgress = false
                        Logger2.i(TAG, "`AudioEvent` success!")
                        this.lastEvent = events.lastOrNull()
                        if (hasPendingEvents) {
                            hasPendingEvents = false
                            sendEvents()
                        }
                    },
                    { e ->
                        sendingInProgress = false
                        // Restores the failed events ahead of any added during the post to keep
                        // index order, e.g. failed [0,1] plus new [2] gives [0,1,2].
                        this.events.addAll(0, events)
                        Logger2.e(TAG, "Failed to send `AudioEvent` $e")
                        if (hasPendingEvents) {
                            hasPendingEvents = false
                            sendEvents()
                        }
                    }
                )
        }
    }

    private fun buildRequest(): AudioEventPayload {
        return AudioEventPayload(
            dataList = listOf(
                AudioEventData().apply {
                    this.transactionId = this@AudioEventAnalytics.transactionId
                    this.cpContentId = this@AudioEventAnalytics.cpContentId
                    this.audioId = this@AudioEventAnalytics.audioId
                    this.deviceId = this@AudioEventAnalytics.deviceId
                    this.contentDuration = this@AudioEventAnalytics.contentDuration
                    this.group = this@AudioEventAnalytics.group
                    this.cpNo = this@AudioEventAnalytics.cpNo
                        .takeIf { it > 0 }
                    this.region = this@AudioEventAnalytics.region

                    // 스냅샷은 항상 가장 최근 이벤트를 포함한다.
                    snapshot.lastEvent = this@AudioEventAnalytics.lastEvent
                    // 스냅샷 이후 이벤트를 포함한다.
                    snapshot.events.addAll(this@AudioEventAnalytics.events)

                    playInfo = AudioPlayInfo(
                        partner = this@AudioEventAnalytics.partner,
                        groupId = this@AudioEventAnalytics.playHistoryGroupId,
                        skipPlayHistory = this@AudioEventAnalytics.skipPlayHistory,
                    )
                }
            )
        )
    }

    /**
     * The default contentTime is read from the snapshot at call time, so callers update the
     * snapshot before calling.
     */
    private fun addEvent(
        type: EventType,
        contentTime: Double = snapshot.position.toSeconds(),
    ) {
        // PLAYING, END, STOP, ERROR and SKIP always flush. PAUSE or SEEKING flushes only right
        // after PLAYING, e.g. PLAYING then PAUSE flushes but PAUSE then SEEKING stays queued. PLAY
        // and SEEKED never flush on their own and go out with the next flush.
        val flushEvents = when (type) {
            EventType.PLAYING, EventType.END, EventType.STOP, EventType.ERROR, EventType.SKIP -> true
            EventType.PAUSE, EventType.SEEKING -> (events.lastOrNull() ?: lastEvent)?.type == EventType.PLAYING.value
            else -> false
        }
        Logger2.d(
            TAG, "send: $type #$sequence, time=$contentTime, sendNow? $flushEvents"
        )
        events.add(
            AudioEvent(
                index = sequence++,
                timestamp = currentTimestamp(),
                type = type.value,
                time = contentTime
            )
        )
        if (flushEvents) {
            // The new event stays in the queue and goes out with the replayed post.
            if (sendingInProgress) {
                hasPendingEvents = true
            } else {
                sendEvents()
            }
        }
    }

    /**
     * Runs only for the first PLAYING or PAUSE after onInit, so a start at 30 s queues SEEKING and
     * SEEKED before PLAYING.
     */
    private fun sendSeekEvents() {
        // NOTE: 초기 위치 반영 여부
        if (initialPosition > 0.0) {
            initialPosition = 0.0
            addEvent(EventType.SEEKING)
            addEvent(EventType.SEEKED)
        }

    }

    /**
     * A confirmed skip wins. An uncertain one waits up to 4 seconds for the next Play request on
     * the bus, sending SKIP for an audio source and STOP for any other source or on timeout.
     * Without either flag, STOP is sent at once.
     */
    private fun sendStopEvent() {
        // NOTE: 발생을 예측할 수 있는 SKIP과 STOP 우선 처리
        when {
            skipRequested -> addEvent(EventType.SKIP)
            maybeSkipRequested -> runCatchingOrNull {
                // 이후 위치가 변경될 수 있으므로 현재 위치를 미리 캡쳐한다.
                val t1 = snapshot.position.toSeconds()

                PlaybackRequest.Bus.get()
                    .filter { it is PlaybackRequest.Play }
                    .timeout(4, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .take(1)
                    .subscribe({
                        addEvent(
                            type = when ((it as? PlaybackRequest.Play)?.source) {
                                is AudioSource2, is AudioPlayRequest -> EventType.SKIP
                                else -> EventType.STOP
                            },
                            contentTime = t1
                        )
                    },
                        { addEvent(type = EventType.STOP, contentTime = t1) }
                    )
            }
            else -> addEvent(EventType.STOP)
        }
    }

    /**
     * Starts a session: resets the flags and the sequence, fixes a new transaction id, copies the
     * request fields and queues PLAY.
     */
    override fun onInit(eventSnippet: EventSnippet2) {
        super.onInit(eventSnippet)

        skipRequested = false
        maybeSkipRequested = false
        errorSent = false
        sendingInProgress = false

        snapshot = eventSnippet
        transactionId = UUID.randomUUID().toString()
        // Media duration is converted from milliseconds to seconds; it is 0.0 when unknown.
        contentDuration = eventSnippet.media?.durationMs?.toSeconds() ?: 0.0

        // 요청 관련 속성 수집
        with(AudioAnalyticsParam.fromMap(analyticsInfo?.body)) {
            group = this.stg
            this@AudioEventAnalytics.audioId = this.audioId
            this@AudioEventAnalytics.cpContentId = this.cpContentId
            // A cpNo that is not a number becomes 0, which buildRequest turns into null.
            this@AudioEventAnalytics.cpNo = this.cpNo.toIntOrNull() ?: 0
            this@AudioEventAnalytics.region = this.region
            this@AudioEventAnalytics.partner = this.partner
            this@AudioEventAnalytics.playHistoryGroupId = this.playHistoryGroupId
            this@AudioEventAnalytics.skipPlayHistory = this.skipPlayHistory
        }

        sequence = 0

        // NOTE: 재생요청들 수신으로 SKIP 이벤트 조건을 확인하고, STOP에서 사용한다.
        if (allowSkipTracking || experimentalSkipTracking) {
            disposeOnReset.add(
                PlaybackRequest.Bus.get().subscribe {
                    if (it is PlaybackRequest.Play) {
                        when (val source = it.source) {
                            is AudioSource2, is AudioPlayRequest -> skipRequested = allowSkipTracking
                            is FileSource -> when (source.nextSource) {
                                is AudioSource2, is AudioPlayRequest -> skipRequested = allowSkipTracking
                                else -> maybeSkipRequested = experimentalSkipTracking
                            }
                        }
                    }
                }
            )
        }

        // PLAY is queued, not flushed, and goes out with the first PLAYING.
        addEvent(EventType.PLAY, contentTime = 0.0)

        // 초기 재생 위치 설정은 이후 `SEEKING`/`SEEKED`로 생성됩니다.
        initialPosition = eventSnippet.media?.initialPosition?.toSeconds() ?: 0.0
    }

    override fun onPlayerStateChanged(
        eventSnippet: EventSnippet2,
        state: PrismPlayer.State,
        exception: PlayerError?,
    ) {
        this.snapshot = eventSnippet
        when (state) {
            // Seek events for the start position come first, so their indexes precede PLAYING.
            PrismPlayer.State.PLAYING -> {
                sendSeekEvents()
                addEvent(EventType.PLAYING)
            }
            PrismPlayer.State.PAUSED -> {
                sendSeekEvents()
                addEvent(EventType.PAUSE)
            }
            // END takes the callback's current position rather than the stored snapshot's
            // position.
            PrismPlayer.State.FINISHED -> addEvent(
                EventType.END,
                contentTime = eventSnippet.currentPosition.toSeconds()
            )
            PrismPlayer.State.ERROR -> {
                // Marked before sending so onReset skips its STOP/SKIP for this session.
                errorSent = true
                addEvent(EventType.ERROR)
            }
            else -> Unit
        }
    }

    /**
     * The stop event is decided before the bus subscription is cleared, because it reads the skip
     * flags that subscription set.
     */
    override fun onReset(eventSnippet: EventSnippet2) {
        this.snapshot = eventSnippet
        if (!errorSent) {
            sendStopEvent()
        }
        disposeOnReset.clear()
    }

    override fun onSeekFinished(eventSnippet: EventSnippet2, position: Long) {
        this.snapshot = eventSnippet
        // SEEKED waits in the queue until the next flushing event.
        addEvent(EventType.SEEKED)
    }

    override fun onSeekStarted(
        eventSnippet: EventSnippet2,
        targetPosition: Long,
        currentPosition: Long,
    ) {
        this.snapshot = eventSnippet
        // Flushes only if the previous event was PLAYING.
        addEvent(EventType.SEEKING)
    }

    override fun onUpdateSnapshot(eventSnippet: EventSnippet2) {
        super.onUpdateSnapshot(eventSnippet)
        // Keeps the snapshot current so events added without an explicit time use the latest
        // position.
        this.snapshot = eventSnippet
    }
}
