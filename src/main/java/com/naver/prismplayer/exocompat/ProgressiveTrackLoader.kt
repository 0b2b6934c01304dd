/*
 * Prepares a progressive media source only far enough to learn its tracks, then reports them
 * through TrackCallback. prepare() registers this loader for source events on a handler bound to
 * the current or main looper, then starts preparing the source. When the timeline arrives, caller
 * creates the first period and prepares it, and onPrepared turns the period's track groups into a
 * TrackBundle. Load errors and an empty bundle both go to onError. release() frees the source and
 * any period that was created.
 */
package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaPeriod
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.Allocator
import com.naver.prismplayer.core.track.TrackBundle
import java.io.IOException

internal class ProgressiveTrackLoader(
    private val progressiveMediaSource: ProgressiveMediaSource,
    private val allocator: Allocator,
    private val callback: TrackCallback
) : MediaSourceEventListener, MediaPeriod.Callback {

    interface TrackCallback {
        fun onTracksAvailable(trackBundle: TrackBundle)
        fun onError(error: Throwable)
    }

    private val caller = object : MediaSource.MediaSourceCaller {
        override fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
            // Only period 0 is used, and it starts at position 0.
            source.createPeriod(
                MediaSource.MediaPeriodId(timeline.getUidOfPeriod(0)),
                allocator, 0
            ).apply {
                prepare(this@ProgressiveTrackLoader, 0)
                mediaPeriod = this
            }
        }
    }

    private var mediaPeriod: MediaPeriod? = null

    fun prepare() {
        progressiveMediaSource.addEventListener(com.google.android.exoplayer2.util.Util.createHandlerForCurrentOrMainLooper(null), this)
        progressiveMediaSource.prepareSource(caller, null)
    }

    override fun onContinueLoadingRequested(source: MediaPeriod) {}

    override fun onLoadError(
        windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean
    ) {
        callback.onError(error)
    }

    override fun onPrepared(mediaPeriod: MediaPeriod) {
        // takeIf turns an empty bundle into null, so a source with no tracks reports an error
        // instead of success.
        val trackBundle = mediaPeriod.trackGroups.toTrackBundle().takeIf { !it.isEmpty }
        if (trackBundle != null) {
            callback.onTracksAvailable(trackBundle)
        } else {
            callback.onError(IllegalStateException("No Track"))
        }
    }

    fun release() {
        progressiveMediaSource.removeEventListener(this)
        progressiveMediaSource.releaseSource(caller)
        // A period exists only if the timeline arrived before release was called.
        mediaPeriod?.let {
            progressiveMediaSource.releasePeriod(it)
        }
        mediaPeriod = null
    }
}
