/*
 * Wraps another MediaLoader with a shared LRU cache of loaded Media keyed by source id, which is
 * used only when the load parameter asks for caching.
 */
package com.naver.prismplayer

import android.util.LruCache
import io.reactivex.Single

open class CachingSourceLoader(private val baseLoader: MediaLoader) : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoaderParam): Single<Media> {
        if (!param.useCache) {
            return baseLoader.load(source, param)
        }
        cache[source.id]?.let {
            return Single.just(it)
        }
        // On a cache miss, the base loader runs with caching turned off, and only a successful
        // result is stored.
        return baseLoader.load(source, param.copy(useCache = false))
            .doOnSuccess { cache.put(source.id, it) }
    }

    companion object {
        // Loaded media shared by all loaders, keyed by source id
        private var cache = LruCache<String, Media>(50)

        fun clear() {
            cache.evictAll()
        }

        /**
         * Replaces the shared cache for every instance; entries in the old cache are not carried
         * over.
         */
        fun setCache(cache: LruCache<String, Media>) {
            this.cache = cache
        }
    }
}
