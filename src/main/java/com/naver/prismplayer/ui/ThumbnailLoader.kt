package com.naver.prismplayer.ui

/**
 * Only live content gets the caching loader; isLive defaults to false.
 */
fun createThumbnailLoader(imageLoader: ImageLoader, isLive:Boolean = false): ThumbnailLoader {
    return if (isLive) ThumbnailCacheLoader(imageLoader) else NonLiveThumbnailLoader(imageLoader)
}
