/*
 * Drives a preview clock: a main-thread RxJava interval advances position while playback is marked
 * playing and a bitmap has loaded. It stops at contentDuration and signals the end to the
 * listener. Subclasses supply the interval, duration and the position setter that turns each tick
 * into a thumbnail. reset stops the clock and cancels outstanding Picasso requests.
 */
package com.naver.prismplayer.ui.thumbnail

import android.graphics.Bitmap
import android.graphics.RectF
import com.naver.prismplayer.Media
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class ThumbnailPreviewer {
    protected val picasso: Picasso = Picasso.get()

    var eventListener: PreviewListener? = null

    var media: Media? = null

    abstract var intervalMillis: Long

    /**
     * Integer division, kept at least 1 so an interval below 1000 polls at the base period; 3000
     * gives 3.
     */
    private val speedFactor: Long
        get() = (intervalMillis / DEFAULT_POSITION_INTERVAL).coerceAtLeast(1L)

    abstract var contentDuration: Long

    /**
     * Keeps the Targets passed to Picasso so reset can cancel each pending request.
     */
    protected var requestTargets = CopyOnWriteArrayList<Target>()

    abstract var position: Long

    var loaded: Boolean = false

    var isPlaying: Boolean = false
        private set

    private val disposable = CompositeDisposable()

    open fun startPolling(media: Media?) {
        disposable.clear()
        // Ticks faster for wider sprite intervals. For an interval of 3000, speedFactor is 3 and
        // the period is 66 ms, so each 200 ms step comes roughly three times per base period.
        disposable.add(Observable
            .interval(POSITION_INTERVAL / speedFactor, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
// Nothing moves until a subclass sets loaded, and play has been called.
if (loaded && isPlaying) {
    position = (position + POSITION_INTERVAL).coerceAtMost(contentDuration)
    // Fires on every tick that finds position at the cap while still playing. With contentDuration
    // 0, that happens on the first tick.
    if(position == contentDuration) {
        eventListener?.onEnded()
    }
}
                }
            }
            )
    )}

    open fun reset() {
        disposable.clear()
        eventListener = null
        isPlaying = false

        // Each target is cancelled before the list is cleared, so its callbacks should not arrive
        // after reset.
        for (each in requestTargets) {
            Picasso.get().cancelRequest(each)
        }
        requestTargets.clear()
    }

    fun play() {
        isPlaying = true
    }

    fun pause() {
        isPlaying = false
    }

    interface PreviewListener {
        fun onTileRectChanged(rectF: RectF, isInitial: Boolean)
        fun onBitmapLoaded(bitmap: Bitmap?, isSprite: Boolean)
        fun onError(e: Exception?)
        fun onEnded()
    }

    companion object Constants {
        internal const val DEFAULT_POSITION_INTERVAL = 1000L
        private const val POSITION_INTERVAL = 200L
    }
}
