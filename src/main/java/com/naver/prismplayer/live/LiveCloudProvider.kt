/*
 * Polls a live status endpoint while resumed, publishes the status it returns and passes the
 * playable status and traffic throttling to a weakly held player. onStart must run first, because
 * it reads the status URI and the scheduled open time. onResume starts a one-second main-thread
 * ticker. Each tick sends a request only once the reservation time has passed, so the server's
 * callPeriodMilliSecond sets the real request rate. Each response or failure sets the next
 * reservation, and onPause disposes both the ticker and any request in flight.
 */
package com.naver.prismplayer.live

import android.os.SystemClock
import com.naver.prismplayer.Media
import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.live.liveStatusOf
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.AudioUri
import com.naver.prismplayer.util.plusAssign
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LiveCloudProvider : BaseLiveProvider() {

    private var media: Media? = null
    private var statusUrl: AudioUri? = null
    /**
     * Elapsed-realtime tick before which polls send no request. Its initial 0 lets the first tick
     * request at once.
     */
    private var reservationTimeForLiveStatus: Long = 0
    private var playerRef: WeakReference<Player> = WeakReference(null)
    /**
     * Scheduled open time, compared with System.currentTimeMillis() rather than the tick. A value
     * of 0 turns off the booked-state shortening of the poll interval.
     */
    private var startTime: Long = 0
    private val pollDisposable = CompositeDisposable()
    private val liveStatusDisposable = CompositeDisposable()
    private var quality: String = ""

    /**
     * A monotonic clock keeps reservation times unaffected by changes to the wall clock.
     */
    private val tick: Long
        get() = SystemClock.elapsedRealtime()

    private fun poll() {
        if (paused) {
            return
        }
        updateLiveStatus(tick)
    }

    private fun updateLiveStatus(now: Long = tick, force: Boolean = false, apiTimeoutMillis: Int = 5000) {
        val statusUrl = statusUrl ?: return
        // force, set by update(), skips the reservation check so a refresh goes out at once.
        if (reservationTimeForLiveStatus > now && !force) {
            return
        }
        Logger2.d(TAG, "updateLiveStatus: status=$currentStatus force=$force")
        liveStatusDisposable += Live.requestLiveStatusSingle(statusUrl, apiTimeoutMillis)
            .subscribe(Consumer {
                // Clears the finished request so entries do not pile up across polls.
                liveStatusDisposable.clear()
                Logger2.i(TAG, "response: $it")
                val liveStatus = liveStatusOf(it.status)
                if (liveStatus != null) {
                    publish(liveStatus)
                }
                playerRef.get()?.setLiveTrafficParams(it.playableStatus, it.trafficThrottling)
                val currentTick = tick
                // Default next request, for example tick 100000 plus a period of 30000 gives
                // 130000.
                reservationTimeForLiveStatus = currentTick + it.callPeriodMilliSecond
                // While booked, poll sooner as the scheduled start time approaches
                if (currentStatus == LiveStatus.BOOKED && startTime > 0) {
                    val remaining = startTime - System.currentTimeMillis()
                    // For example, with a period of 30000 and the start 12000 ms away, the next
                    // poll comes 12000 ms later. Once the start has passed,
                    // Gpop.liveCallIntervalAtStarting seconds are used. Otherwise the period
                    // stands.
                    val reservationTimeGap: Long? = when {
                        remaining < 0 -> {
                            Gpop.liveCallIntervalAtStarting * 1000L
                        }
                        remaining < it.callPeriodMilliSecond -> {
                            remaining
                        }
                        else -> {
                            null
                        }
                    }
                    if (reservationTimeGap != null) {
                        reservationTimeForLiveStatus = currentTick + reservationTimeGap
                    }
                }
            },
                Consumer {
                    liveStatusDisposable.clear()
                    Logger2.w(TAG, "`polling-status`: failed, status = $currentStatus")
                    // A failure retries after 10 seconds, whatever the server period is.
                    reservationTimeForLiveStatus = tick + 10000
                })
    }

    override fun command(action: String, argument: Any?) {
        Logger2.d(TAG, "command: `$action`")
        when (action) {
            "ACTION_BIND_PLAYER" -> {
                if (argument is Player) {
                    playerRef = WeakReference(argument)
                }
            }
            "ACTION_SET_QUALITY" -> {
                // Any argument that is not a String resets the quality to empty.
                quality = argument as? String ?: ""
            }
        }
    }

    override fun onPause() {
        pollDisposable.clear()
        liveStatusDisposable.clear()
    }

    override fun onResume() {
        // The interval emits at once, so the first poll runs when resumed.
        pollDisposable += Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                poll()
            })
    }

    override fun onStart(media: Media) {
        startTime = media.liveMeta?.open ?: 0L
        this.media = media
        statusUrl = media.apiRequest?.pollingStatus?.let { AudioUri(it.uri, it.hmacKey) }
        currentStatus = media.liveMeta?.status
    }

    override fun onStop(playbackFinished: Boolean) {
        if (playbackFinished) {
            publish(LiveStatus.ENDED)
        }
        media = null
        startTime = 0
    }

    override fun start(media: Media) {
        // Without a status or a polling request there is nothing to poll, so the base start is
        // skipped.
        if (media.liveMeta?.status == null || media.apiRequest?.pollingStatus == null) {
            Logger2.w(TAG, "Invalid media!")
            return
        }
        super.start(media)
    }

    override fun update() {
        Logger2.i(TAG, "update")
        publish()
        // Forces a request even when the reservation has not yet passed.
        updateLiveStatus(force = true)
    }

    companion object {
        private const val TAG: String = "LiveCloudProvider"
    }
}
