package com.naver.prismplayer.core.cache

import android.net.Uri
import com.naver.prismplayer.hls2.MediaDataSourceFactories

/** Makes the key a resource is cached and looked up under. */
fun interface CacheKeyGenerator {
    fun generate(uri: Uri): String
}

/** The key of a resource is its URL without the fragment, as the media's manifests name their playlists. */
fun cacheKeyGenerator(): CacheKeyGenerator = CacheKeyGenerator { MediaDataSourceFactories.uriToUrl().apply(it) }
