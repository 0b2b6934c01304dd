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
     * Holds 100 entries at first, but the size grows by 100 each time it fills, so entries are
     * never evicted by size.
     */
    private val cache = LruCache<String, Bitmap>(CACHE_SIZE)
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
        // Picks the source with the largest sizeHint; this throws if sources is empty.
        liveThumbnail = media.dataSpec.liveThumbnails.maxBy { it.sizeHint }

        // Position is cut to whole seconds, so 1999 ms maps to 1 s and shares a cache entry with
        // 1000 ms.
        val url = liveThumbnail?.toUri(TimeUnit.MILLISECONDS.toSeconds(position).toInt())?.toString() ?: ""
        cache[url]?.let {
            callback(it, null)
            return
        }

        imageLoader.load(url) { bitmap, e ->
            if (e == null) {
                // 캐시가 가득 차면 크기를 늘려 기존 항목을 유지한다.
                with(cache) {
                    // For example, 100 of 100 entries resizes the cache to 200.
                    if (size() == maxSize()) {
                        resize(size() + CACHE_SIZE)
                    }
                    put(url, bitmap)
                }
            }
            callback(bitmap, e)
        }
    }
}
