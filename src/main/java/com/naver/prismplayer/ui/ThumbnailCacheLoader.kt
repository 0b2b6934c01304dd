/*
 * Loads live thumbnails for a position and keeps the bitmaps in memory by URL. Each call picks the
 * largest live thumbnail spec, answers a cache hit at once, and otherwise loads through the image
 * loader.
 */
package com.naver.prismplayer.ui

import android.graphics.Bitmap
import android.util.LruCache
import com.naver.prismplayer.Media
import com.naver.prismplayer.LiveThumbnail
import java.util.concurrent.TimeUnit

class ThumbnailCacheLoader(imageLoader: ImageLoader) : ThumbnailLoader(imageLoader) {
    companion object {
        private const val CACHE_SIZE = 100
    }

    /**
     * Holds the last 100 thumbnails; when it is full, the least recently used one is evicted.
     */
    private val cache = LruCache<String, Bitmap>(CACHE_SIZE)
    /**
     * When a different spec is assigned, the cached bitmaps are dropped because their URLs no
     * longer apply.
     */
    private var liveThumbnail: LiveThumbnail? = null
        set(value) {
            if (field != value) {
                field = value
                clearCache()
            }
        }

    private fun clearCache() {
        cache.evictAll()
    }

    override fun loadThumbnail(media: Media, position: Long, callback: (Bitmap?, Exception?) -> Unit) {
        liveThumbnail = media.dataSpec.liveThumbnails.maxBy { it.sizeHint }

        // Milliseconds are truncated to seconds, so 61,000 and 61,999 give the same URL and the
        // same cache entry.
        val url = liveThumbnail?.toUri(TimeUnit.MILLISECONDS.toSeconds(position).toInt())?.toString() ?: ""
        cache[url]?.let {
            callback(it, null)
            return
        }

        imageLoader.load(url) { bitmap, e ->
            if (e == null) {
                // Only results without an error are cached, so a failed load is tried again on the
                // next call.
                cache.put(url, bitmap)
            }
            callback(bitmap, e)
        }
    }
}
