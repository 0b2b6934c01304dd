/*
 * Sends ad tracking URLs as HTTP GET requests when player analytics callbacks fire. onInit splits
 * the media's tracking list into three sets: entries keyed by event type, percentile entries
 * checked against playback position, and progress entries queued by offset and checked against
 * watching time. onRenderedFirstFrame, onPlayerStateChanged and onProgress pick the matching
 * entries and pass them to dispatchTracking, which sends the request, calls trackingEvent and
 * increments the entry's count. onSeekFinished re-marks the percentile entries, and onRelease
 * drops every set and disposes pending requests. Until onInit has built the sets they are null and
 * no callback sends anything.
 */
package com.naver.prismplayer.analytics.tracking

import com.naver.prismplayer.player.PrismPlayer
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet2
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.util.plusAssign
import com.naver.prismplayer.util.subscribeOnIo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * initialWatchingTime is added to the reported watching time for progress entries, and when it is
 * positive it suppresses impression and start for out-stream ads.
 */
class OutStreamAdTracker(private val initialWatchingTime: Long = 0): AnalyticsListener {

    /**
     * A count of 0 means the entry is still pending; any other value means it was sent or counts
     * as already passed.
     */
    private var offsetPercentileList: List<TrackingEntry>? = null
    /**
     * Sorted by ascending offset, so onProgress only needs to check the head and sends at most one
     * progress entry per call.
     */
    private var elapsedProgressQueue: ConcurrentLinkedQueue<TrackingEntry>? = null
    /**
     * Holds non-time-based entries grouped by type in the order they appear in the tracking list.
     */
    private var eventBasedList: Map<TrackingEventType, List<TrackingEntry>>? = null
    /**
     * Holds in-flight requests so that clear() can dispose them.
     */
    private val compositeDisposable = CompositeDisposable()

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    internal var trackingEvent: ((TrackingEntry) -> Unit)? = null

    /**
     * Entries without a URI are skipped and keep their count, whereas Uri.EMPTY still increments
     * the count even though sendLog returns early.
     */
    private fun dispatchTracking(tracking: TrackingEntry) {
        tracking.uri?.let {
            sendLog(it)
            trackingEvent?.invoke(tracking)
            tracking.count++
        }
    }

    private val isOutStreamAd: (EventSnippet2) -> Boolean = OutStreamAdPredicate
    private val initialWatchingTimeFilter: (MediaTracking, Long) -> Boolean = WatchingTimeFilter
    private val elapsedTimeFilter: (MediaTracking, Long) -> Boolean = ElapsedTimeFilter()

    override fun onInit(eventSnippet: EventSnippet2) {
        val trackingList = eventSnippet.media?.apiRequest?.trackings?: return
        // An empty list returns before clear(), so sets from an earlier init stay in place.
        if(eventSnippet.media?.apiRequest?.trackings.isNullOrEmpty()) {
            return
        }
        // Clearing first drops the previous sets and pending requests when onInit runs again.
        clear()
        setup(trackingList, eventSnippet.playPosition, initialWatchingTime)
    }

    override fun onRenderedFirstFrame(eventSnippet: EventSnippet2) {
        if(eventSnippet.isReleased) {
            return
        }

        // skip such case : initialWatchingTime is set && it is an outstream ad
        if(!(initialWatchingTime > 0 && isOutStreamAd(eventSnippet))) {
            sendEventTracking(TrackingEventType.IMPRESSION)
            sendEventTracking(TrackingEventType.START)
        }
    }


    /**
     * Error and completed entries are sent on every transition into these states.
     */
    override fun onPlayerStateChanged(eventSnippet: EventSnippet2, state: PrismPlayer.State, exception: PlayerError?) {
        when(state) {
            PrismPlayer.State.ERROR -> sendEventTracking(TrackingEventType.ERROR)
            PrismPlayer.State.FINISHED -> sendEventTracking(TrackingEventType.COMPLETED)
            else -> Unit
        }
    }

    override fun onProgress(eventSnippet: EventSnippet2) {
        if(eventSnippet.isReleased) {
            return
        }

        offsetPercentileList?.forEach {
            // Example: offset 3000 at position 3200 with count 0 is sent, and because its count is
            // no longer 0 it does not repeat.
            if( eventSnippet.currentPosition >= it.offset && it.count == 0 ) {
                Logger2.e(TAG, "onProgress : pecentile offset = ${it.offset} currentPosition = ${eventSnippet.currentPosition}")
                dispatchTracking(it)
            }
        }

        elapsedProgressQueue?.let {
            if(it.isEmpty()){
                return
            }

            // The emptiness check above guarantees that the head is non-null.
            val peek = it.peek()!!

            // Example: watchingTime 4000 plus initialWatchingTime 6000 gives 10000, which reaches
            // an offset of 10000, so that entry is sent and removed.
            val currentWatchingTime = eventSnippet.watchingTime + initialWatchingTime
            if(currentWatchingTime >= peek.offset) {
                Logger2.e(TAG, "onProgress : progress offset = ${peek.offset} watchingTime = ${currentWatchingTime}")
                dispatchTracking(peek)
                elapsedProgressQueue?.poll()
            }
        }
    }

    override fun onSeekFinished(eventSnippet: EventSnippet2, position: Long) {
        offsetPercentileList?.forEach {
            // Example: after a seek to 2000, an entry at offset 2500 becomes pending again, while
            // one at offset 1500 is marked as passed and will not be sent.
            if (it.offset >= eventSnippet.currentPosition) {
                it.count = 0  // If seek to back, set to unchecked
            } else {
                it.count = 1  // If seek to forward, set to checked
            }
        }
    }

    override fun onRelease(eventSnippet: EventSnippet2) {
        clear()
    }

    private fun clear() {
        offsetPercentileList = null
        eventBasedList = null
        // The queue is emptied before the reference is dropped.
        elapsedProgressQueue?.clear()
        elapsedProgressQueue = null

        compositeDisposable.clear()
    }

    private fun sendLog(uri: (Uri)) {
        if(uri == Uri.EMPTY ) {
            Logger2.warn(TAG, "send : uri is empty")
            return
        }

        // The request runs on the IO scheduler, and its success or failure is only logged.
        val request =  uri.httpGet(Http.headers(), allowCrossProtocolRedirects = true, logging = TAG)
        val disposable = request.executeAsSingle()
            .subscribeOnIo()
            .subscribe(SendSuccessConsumer, SendFailureConsumer)
        compositeDisposable.plusAssign(disposable)
    }

    /**
     * Every entry of the type is sent on each call, with no check on count.
     */
    private fun sendEventTracking(trackingEventType: TrackingEventType) {
        eventBasedList?.let {map ->
            map[trackingEventType]?.let {
                Logger2.e(TAG, "sendEventTracking : trackingEventType = ${trackingEventType}")
                it.forEach { dispatchTracking(it) }
            }
        }
    }

    private fun setup(trackingList: List<MediaTracking>, initialPlayPosition: Long, initialWatchingTime: Long = 0) {
        Logger2.e(TAG, "setup : initialPlayPosition = ${initialPlayPosition} initialWatchingTime = ${initialWatchingTime}")
        // A negative value returns after clear() has already run, which leaves all sets null and
        // disables tracking.
        if(initialWatchingTime < 0) {
            return
        }

        trackingList.asSequence()
            .filter ( NonTimeBasedFilter )
            .map ( TrackingItemMapper )
            .groupByTo ( LinkedHashMap<TrackingEventType, MutableList<TrackingEntry>>().also { eventBasedList = it }) {
                it.eventType
            }

        offsetPercentileList = trackingList.asSequence()
            .filter ( OutStreamAdTracker.PercentileFilter )
            .map ( OffsetTrackingMapper(initialPlayPosition) )
            .toList()

        // The queue is assigned inside also() and then again by mapTo's return value, and both are
        // the same instance.
        elapsedProgressQueue = trackingList.asSequence()
            .filter (
                ProgressTrackingFilter( initialWatchingTime )
            )
            .sortedWith( OffsetComparator() )
            .mapTo (ConcurrentLinkedQueue<TrackingEntry>().also { elapsedProgressQueue = it } ) {
                it.toTrackingEntry()
            }
    }

    private object NonTimeBasedFilter: (MediaTracking) -> Boolean {
        override fun invoke(it: MediaTracking): Boolean {
            return !TIME_BASED_EVENT_TYPES.contains(it.type)
        }
    }

    private object PercentileFilter: (MediaTracking) -> Boolean {
        override fun invoke(it: MediaTracking): Boolean {
            return it.type == TrackingEventType.PERCENTILE
        }
    }

    private object TrackingItemMapper: (MediaTracking) -> TrackingEntry {
        override fun invoke(it: MediaTracking): TrackingEntry {
            return it.toTrackingEntry()
        }
    }

    private inner class OffsetTrackingMapper(private val initialPlayPosition: Long): (MediaTracking) -> TrackingEntry {
        override fun invoke(it: MediaTracking): TrackingEntry {
            val entry = it.toTrackingEntry()
            // Example: when starting at 5000, an offset of 3000 is marked passed (count 1) and an
            // offset of 7000 stays pending; at 0 the mapped count is left unchanged.
            if(initialPlayPosition > 0) {
                entry.count = if (entry.offset >= initialPlayPosition) 0 else 1
            }

            return entry
        }
    }

    private object OutStreamAdPredicate: (EventSnippet2) -> Boolean {
        override fun invoke(eventSnippet: EventSnippet2): Boolean {
            return eventSnippet.media?.adStream?.isOutStream()?: false
        }
    }

    private object WatchingTimeFilter: (MediaTracking, Long) -> Boolean {
        override fun invoke(mediaTracking: MediaTracking, initialWatchingTime: Long): Boolean {
            // The comparison is strict, so an offset equal to the initial watching time is
            // excluded.
            return mediaTracking.offsetMs > initialWatchingTime
        }
    }

    private inner class ElapsedTimeFilter: (MediaTracking, Long) -> Boolean {
        override fun invoke(mediaTracking: MediaTracking, initialWatchingTime: Long): Boolean {
            // A progress entry must lie beyond the initial watching time and use elapsed-time
            // mode.
            return initialWatchingTimeFilter( mediaTracking, initialWatchingTime ) && mediaTracking.timeMode == TrackingTimeMode.ELAPSED_TIME
        }
    }

    private inner class ProgressTrackingFilter(private val initialWatchingTime: Long): (MediaTracking) -> Boolean {
        override fun invoke(it: MediaTracking): Boolean {
            return it.type == TrackingEventType.PROGRESS && elapsedTimeFilter(it, initialWatchingTime)
        }
    }

    /**
     * Orders entries by ascending offsetMs, which gives the queue its firing order.
     */
    private class OffsetComparator: Comparator<MediaTracking> {
        override fun compare(o1: MediaTracking, o2: MediaTracking): Int {
            return compareValues(o1.offsetMs, o2.offsetMs)
        }
    }

    private object SendSuccessConsumer: Consumer<HttpResponse> {
        override fun accept(response: HttpResponse?) {
            Logger2.e(TAG, "Send Log Success")
        }
    }

    private object SendFailureConsumer: Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Logger2.error(TAG, "Send Log Failed message : ${e?.message}", e)
        }
    }

    companion object {
        private const val TAG = "OutStreamAdAnalytics"
        /**
         * These types are kept out of the event map, and REPETITION matches none of the setup
         * filters, so it is never sent.
         */
        private val TIME_BASED_EVENT_TYPES = setOf(
                TrackingEventType.PROGRESS,
                TrackingEventType.PERCENTILE,
                TrackingEventType.REPETITION
        )
    }
}
