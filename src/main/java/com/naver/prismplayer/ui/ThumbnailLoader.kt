package com.naver.prismplayer.ui

import android.graphics.Bitmap
import com.naver.prismplayer.Media

/**
 * Loads the thumbnail a [Media] shows for a position (ms) through an [ImageLoader].
 */
abstract class ThumbnailLoader(protected val imageLoader: ImageLoader) {
    abstract fun loadThumbnail(media: Media, position: Long, callback: (Bitmap?, Exception?) -> Unit)
}

/**
 * Only live content gets the caching loader; isLive defaults to false.
 */
fun createThumbnailLoader(imageLoader: ImageLoader, isLive:Boolean = false): ThumbnailLoader {
    return if (isLive) ThumbnailCacheLoader(imageLoader) else NonLiveThumbnailLoader(imageLoader)
}
