/*
 * Sends tracking beacons as HTTP GET requests to the media's tracking URIs while playback
 * advances. onInit splits the tracking list into two structures. One is a queue of one-shot
 * PROGRESS entries sorted by offset. The other is a list of REPETITION entries that fire at every
 * multiple of their offset. onProgress checks the watching time against both and sends beacons on
 * the IO scheduler, keeping each subscription in one CompositeDisposable. Loading, finish, error
 * and release clear both structures and dispose pending requests, so nothing fires again until the
 * next onInit.
 */
package com.naver.prismplayer.analytics.tracking

import android.net.Uri
import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.util.plusAssign
import com.naver.prismplayer.util.subscribeOnIo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

class TrackingAnalytics : AnalyticsListener {

    private class TrackingOffsetComparator : Comparator<MediaTracking> {
        override fun compare(lhs: MediaTracking, rhs: MediaTracking): Int {
            return compareValues(lhs.offsetMs, rhs.offsetMs)
        }
    }

    private class TrackingTimeComparator : Comparator<MediaTracking> {
        override fun compare(lhs: MediaTracking, rhs: MediaTracking): Int {
            return compareValues(lhs.offsetMs, rhs.offsetMs)
        }
    }

    private object RepetitionFilter {
        fun isRepetition(tracking: MediaTracking): Boolean {
            return tracking.type == TrackingEventType.REPETITION
        }
    }

    private object SendSuccessHandler : Consumer<HttpResponse> {
        override fun accept(response: HttpResponse) {
            Logger2.d(TAG, "Send Log Success")
        }
    }

    private object SendFailureHandler : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Logger2.error(TAG, "Send Log Failed message : ${e?.message}", e)
        }
    }

    private val compositeDisposable = CompositeDisposable()
    /**
     * Stays null until setup runs and again after clear, which makes onProgress skip repetition
     * checks.
     */
    private var repetitionList: MutableList<TrackingSchedule>? = null
    /**
     * Holds PROGRESS entries in ascending offset order, so the head is always the next one due.
     */
    private var elapsedProgressQueue: ConcurrentLinkedQueue<TrackingSchedule>? = null

    private fun buildRepetitionList(initialWatchingTime: Long, sequence: Sequence<MediaTracking>): MutableList<TrackingSchedule> {
        val destination = CopyOnWriteArrayList<TrackingSchedule>()
        for (element in sequence.filter { RepetitionFilter.isRepetition(it) }.sortedWith(TrackingTimeComparator())) {
            destination.add(element.toTrackingSchedule())
        }

        // skip repetitions that already elapsed before the initial watching time
        if (initialWatchingTime > 0) {
            for (element in destination) {
                // With offset 30000 and initialWatchingTime 95000, 30000 < 95000 sets repeatCount
                // to 3, so the next beacon is due at 4 * 30000 = 120000.
                if ((element.repeatCount + 1) * element.offset < initialWatchingTime) {
                    element.repeatCount = (initialWatchingTime / element.offset).toInt()
                }
            }
        }

        return destination
    }

    private fun sendTrackingEntry(entry: TrackingSchedule) {
        val uri = entry.uri
        uri?.let {
            sendBeacon(it)
            // Raising repeatCount moves a repetition's next threshold to offset * (repeatCount +
            // 1). Entries without a uri are not counted.
            entry.repeatCount++
        }
    }

    private fun clear() {
        elapsedProgressQueue?.also {
            it.clear()
            elapsedProgressQueue = null
        }
        repetitionList?.run {
            clear()
            repetitionList = null
        }
        compositeDisposable.clear()
    }


    private fun sendBeacon(uri: Uri) {
        // An empty uri is logged and skipped, so no request is made.
        if (uri == Uri.EMPTY) {
            Logger2.warn(TAG, "send : uri is empty")
            return
        }
        // The response is only logged. The disposable is added so that clear() can dispose a
        // request still in flight.
        compositeDisposable += uri.httpGet(Http.headers(), null, true, 0,
                0, TAG, false, false)
                .executeAsSingle()
                .subscribeOnIo()
                .subscribe(SendSuccessHandler, SendFailureHandler)
    }

    private fun setup(trackingList: List<MediaTracking>, initialWatchingTime: Long) {
        Logger2.d(TAG, "setup : initialWatchingTime = $initialWatchingTime")
        // A negative start time leaves both structures null, so onProgress sends nothing.
        if (initialWatchingTime < 0) {
            return
        }

        val sequence = trackingList.asSequence()
        val destination = ConcurrentLinkedQueue<TrackingSchedule>()

        // PROGRESS entries whose offset falls before the start time are dropped, so they are never
        // sent.
        for (element in sequence.filter { it.type == TrackingEventType.PROGRESS
                && it.offsetMs >= initialWatchingTime }.sortedWith(TrackingOffsetComparator())) {
            destination.add(element.toTrackingSchedule())
        }
        elapsedProgressQueue = destination
        repetitionList = buildRepetitionList(initialWatchingTime, sequence)
    }

    override fun onInit(eventSnippet: EventSnippet) {
        // A missing or empty tracking list returns before clear(), so any earlier schedule stays
        // in place.
        if (eventSnippet.media?.apiRequest?.trackings == null || eventSnippet.media?.apiRequest?.trackings?.isEmpty() == true) {
            return
        }
        clear()
        // Passing 0 skips nothing, so every PROGRESS entry and repetition starts from its first
        // offset.
        setup(eventSnippet.media?.apiRequest?.trackings!!, 0)
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PlayerState, exception: PlayerError?) {
        // After any of these states, tracking stays off until onInit builds the schedules again.
        if (state == PlayerState.LOADING || state == PlayerState.FINISHED || state == PlayerState.ERROR) {
            clear()
        }
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        if (eventSnippet.isSuppressed) return

        val watchingTime = eventSnippet.watchingTime

        elapsedProgressQueue?.apply {
            if (isNotEmpty()) {
                val entry = peek()
                // Only the head is checked on each call, so at most one PROGRESS beacon is sent
                // per call. If entries at 5000 and 6000 are both passed at 7000, they go out on
                // two successive calls.
                if (watchingTime >= entry.offset) {
                    Logger2.d(TAG, "onProgress : elapsed progress offset = ${entry.offset} watchingTime = $watchingTime")
                    sendTrackingEntry(entry)
                    elapsedProgressQueue?.poll()
                }
            }
        }
        repetitionList?.apply {
            if (isNotEmpty()) {
                for (element in this) {
                    // An entry with offset 10000 fires at 10000, 20000 and so on. At most one
                    // beacon per entry is sent per call, even if several multiples have passed.
                    if (watchingTime >= element.offset * (element.repeatCount + 1)) {
                        Logger2.d(TAG, "onProgress : elapsed repetition offset = ${element.offset}  watchingTime = $watchingTime")
                        sendTrackingEntry(element)
                    }
                }
            }
        }
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet) {
        // Returns early when suppressed. Otherwise it does nothing here.
        if (eventSnippet.isSuppressed) return
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        // Release drops both schedules and disposes outstanding requests.
        clear()
    }

    companion object {
        private const val TAG = "TrackingAnalytics"
    }
}
