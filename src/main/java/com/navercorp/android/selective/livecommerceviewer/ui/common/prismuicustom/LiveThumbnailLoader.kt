/*
 * Loads seek-preview thumbnails for a live stream through Picasso, keyed by position in seconds.
 * onProgressChanged turns a seek bar position into a target second relative to the player's live
 * position and passes it to load. load reuses a cached Target for the exact or a nearby second, or
 * else starts a new request tracked in requestTargets. When a bitmap arrives, its Target is
 * cached, pending requests are cancelled and successCallback receives the bitmap.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.collection.LruCache
import com.naver.prismplayer.LiveThumbnail
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.ui.PrismUiContext
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class LiveThumbnailLoader(
    private val uiContext: PrismUiContext,
    private val liveThumbnail: LiveThumbnail,
    private val successCallback: ((Bitmap) -> Unit)
) {

    companion object {
        const val TAG = "LiveThumbnailLoader"
    }

    var seekInitialPosition: Long = 0
    var touchTimeSecond = 1

    private val cache = SimpleThumbnailCache()
    private val requestTargets = ConcurrentHashMap<Int, Target>()

    private val livePosition: Long
        get() = uiContext.player?.livePosition ?: 0L

    /**
     * Returns early only on an exact cache hit; a nearby hit reloads into that older target but
     * still goes on to request this second.
     */
    fun load(positionSecond: Int, isPositive: Boolean) {
        cache.get(positionSecond)?.let { target ->
            Picasso.get().load(liveThumbnail.toUriString(positionSecond)).into(target)
            return
        }

        // Reuse the target of a cached position within one touch step
        cache.positions.firstOrNull {
            // Forward seeks look back one step and backward seeks look ahead, e.g. second 50 with
            // step 2 searches 48..50 forward and 50..52 backward.
            val min = if (isPositive) positionSecond - touchTimeSecond else positionSecond
            val max = if (isPositive) positionSecond else positionSecond + touchTimeSecond
            it in min..max
        }?.let { weak ->
            cache.get(weak)?.let { target ->
                Picasso.get().load(liveThumbnail.toUriString(positionSecond)).into(target)
            }
        }

        // One pending request per second, so repeated progress events for the same second do not
        // start duplicates.
        if (requestTargets.containsKey(positionSecond)) {
            return
        }

        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                bitmap?.let {
                    // Cached so a later load of this second reuses the target instead of making a
                    // new one.
                    cache.add(positionSecond, this)

                    if (requestTargets.containsKey(positionSecond)) {
                        // Removes and cancels every pending target, this one included, so older
                        // in-flight seconds cannot call successCallback afterwards.
                        requestTargets.forEach {
                            requestTargets.remove(it.key)?.let { target ->
                                Picasso.get().cancelRequest(target)
                            }
                        }
                    }

                    successCallback.invoke(it)
                }
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                Logger2.w(TAG, "onBitmapFailed target uri = ${liveThumbnail.toUriString(positionSecond)}, e = ${e?.message}")
                ShoppingLiveViewerLogger.eWithNelo(TAG, "onBitmapFailed target uri = ${liveThumbnail.toUriString(positionSecond)}, e = ${e?.message}", e)
            }
        }

        requestTargets[positionSecond] = target
        Picasso.get().load(liveThumbnail.toUriString(positionSecond)).into(target)
    }

    fun onProgressChanged(seekBarWidth: Int, position: Int, isInitial: Boolean) {
        // Calls with isInitial true reuse the step, start position and cache size set by the last
        // call where it was false.
        if (!isInitial) {
            val contentDuration = uiContext.player?.duration ?: 0L
            if (contentDuration <= 0) {
                return
            }

            // Seconds of content per seek bar unit, kept within 2..30
            touchTimeSecond =
                TimeUnit.MILLISECONDS.toSeconds(contentDuration / seekBarWidth).toInt()
                    .coerceIn(2, 30)
            seekInitialPosition = position.toLong()
            requestTargets.clear()

            // The cache is resized from the duration in milliseconds divided by the step.
            val entrySize = contentDuration.toInt() / touchTimeSecond
            cache.resize(entrySize)
        }

        // Integer division means only offsets of at least 1000 ms count as forward, e.g. 5500
        // minus 3000 gives 2500, so forward, and the second loaded is livePosition/1000 + 2.
        val toMs = position - seekInitialPosition
        val isForward = (toMs / 1000).toInt() > 0

        load((livePosition / 1000 + toMs / 1000).toInt(), isForward)
    }

    fun reset() {
        cache.clear()
    }

    /**
     * Starts with room for 100 targets; positions keeps every added second in insertion order and
     * is not trimmed on LRU eviction, so get may return null for a listed second.
     */
    inner class SimpleThumbnailCache : LruCache<Int, Target>(100) {
        internal val positions = ArrayList<Int>()

        fun add(position: Int, target: Target) {
            positions.add(position)
            put(position, target)
        }

        fun clear() {
            positions.clear()
            evictAll()
        }
    }
}
