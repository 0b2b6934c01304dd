/*
 * Loads seek-preview thumbnails for a live stream while the user scrubs a seek bar.
 * updateSeekPosition turns the drag offset into an absolute live second and hands it to
 * requestThumbnail. requestThumbnail first shows a cached or nearby cached bitmap, then starts one
 * Picasso load per second that is not already pending. A finished load stores its Target in the
 * LRU cache, cancels every pending request and passes the bitmap to successCallback.
 */
package com.naver.prismplayer.ui.component

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.collection.LruCache
import com.naver.prismplayer.LiveThumbnail
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.multiTracks
import com.naver.prismplayer.ui.UiContext
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class LiveThumbnailLoader(
    private val uiContext: UiContext,
    private val liveThumbnail: LiveThumbnail,
    private val successCallback: (Bitmap) -> Unit
) {

    /**
     * A window of seconds that requestThumbnail searches for a nearby cached thumbnail;
     * updateSeekPosition keeps it within 2 to 30.
     */
    var touchTimeSecond: Int = 1
        set(value) {
            field = value
        }

    var seekInitialPosition: Long = 0L
        set(value) {
            field = value
        }

    /**
     * Only an actual change clears the cache, because thumbnails loaded for another track would be
     * wrong.
     */
    var trackId: String? = null
        set(value) {
            if (field == value) return
            field = value
            Logger2.d(TAG, "reset: `trackId`=${field}")
            reset()
        }

    private val cache = ThumbnailCache()
    /**
     * Pending loads keyed by second. This stops duplicate requests and lets a completed load
     * cancel the rest.
     */
    private val requestTargets = ConcurrentHashMap<Int, Target>()

    private var lastSeekBarWidth = 0
    private var lastPosition = 0

    private fun getLivePosition() = uiContext.player?.currentPosition ?: 0L

    private fun requestBitmap(position: Int, target: Target, msg: String) {
        if (position < 0) return
        val uri = buildThumbnailUri(position)

        Picasso.get().load(uri).into(target)
    }

    private fun buildThumbnailUri(position: Int): Uri {
        // The track-specific URI is used only when a multi-track entry has this id and a null uri.
        // Otherwise the plain position URI is built.
        val id = trackId?.takeIf {
            it.isNotEmpty() && uiContext.player?.multiTracks?.any { obj ->
                obj.trackId == it && obj.uri == null
            } == true
        }

        return if (id != null) liveThumbnail.toUri(position, id)
            else liveThumbnail.toUri(position)
    }

    /**
     * Saves the last width and position before reset clears them, then replays them as a
     * non-initial update.
     */
    fun refresh() {
        val seekBarWidth = lastSeekBarWidth
        val position = lastPosition
        reset()
        if (seekBarWidth > 0) {
            updateSeekPosition(seekBarWidth, position, false)
        }
    }

    fun requestThumbnail(positionSecond: Int, isPositive: Boolean) {
        val bitmap = cache.get(positionSecond)

        if (bitmap != null) {
            requestBitmap(positionSecond, bitmap, "cache hit")
            return
        } else {
            //캐쉬되어있는 것 중에 범위 안에 있는 것을 우선적으로 보여줌.
            val cacheInRange = cache.positions.firstOrNull {
                if (isPositive) {
                    positionSecond - touchTimeSecond..positionSecond
                } else {
                    positionSecond..positionSecond + touchTimeSecond
                }.contains(it)
            }

            cacheInRange?.let {
                cache.get(it)?.let {
                    requestBitmap(cacheInRange, it, "nearest from cache")
                }
            }
        }

        // A load for this second is already in flight, so no second request is made.
        if (requestTargets.containsKey(positionSecond)) {
            return
        }

        val target: Target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                bitmap?.let {
                    cache.cacheTarget(positionSecond, this)

                    // Once this second's load lands, all pending loads are cancelled and removed,
                    // including this one's own entry.
                    if (requestTargets.containsKey(positionSecond)){
                        for ((key, _) in requestTargets) {
                            requestTargets.remove(key)?.let {
                                Picasso.get().cancelRequest(it)
                            }
                        }
                    }

                    successCallback(bitmap)
                }
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                Logger2.w(TAG, "onBitmapFailed target uri = ${buildThumbnailUri(positionSecond)}, e = ${e?.message}")
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }

        requestTargets[positionSecond] = target

        requestBitmap(positionSecond, target, "request")
    }

    fun updateSeekPosition(seekBarWidth: Int, position: Int, isInitial: Boolean) {
        lastSeekBarWidth = seekBarWidth
        lastPosition = position

        if (!isInitial) {
            val duration = uiContext.player?.duration ?: 0L

            //시크바 길이를 기준으로 단위시간을 나눈다. 단위는 2초 이상 30초 이하.
            touchTimeSecond = (TimeUnit.MILLISECONDS.toSeconds(duration / seekBarWidth)).toInt().coerceIn(2, 30)

            //터치 시작점의 시간을 기준으로 스크러빙을 진행하도록 hook.
            seekInitialPosition = position.toLong()

            requestTargets.clear()

            (duration.toInt() / touchTimeSecond).let {
                if (it > 0) {
                    cache.trimToSize(it)
                } else {
                    cache.clearAll()
                }
            }
        }

        val duGap = position - seekInitialPosition
        val gap = (duGap / 1000).toInt()
        // 결과값은 사용되지 않는다.
        if (gap > 0) {
            gap.coerceAtLeast(gap)
        } else {
            gap.coerceAtMost(-gap)
        }

        // The whole-second offset from the drag start is added to the current live second. For
        // example, a live position of 120,000 ms and a gap of -5 give 115, which is searched as
        // backward movement.
        val livePosi = ((getLivePosition() / 1000) + gap).toInt()
        requestThumbnail(livePosi, gap > 0)
    }

    /**
     * Pending requestTargets are left in place.
     */
    fun reset() {
        cache.clearAll()
        lastSeekBarWidth = 0
        lastPosition = 0
    }

    /**
     * Holds up to 100 loaded Targets. The positions list records every cached second in insertion
     * order, and only clearAll empties it.
     */
    inner class ThumbnailCache : LruCache<Int, Target>(100) {

        val positions = ArrayList<Int>()

        fun cacheTarget(pos: Int, target: Target) {
            positions.add(pos)
            put(pos, target)
        }

        fun clearAll() {
            positions.clear()
            evictAll()
        }

    }

    companion object {
        const val TAG = "LiveThumbnailLoader"
    }
}
