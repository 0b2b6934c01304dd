/*
 * Picks a VOD seek thumbnail for a position and loads its image through the shared loader.
 */
package com.naver.prismplayer.ui

import android.graphics.Bitmap
import com.naver.prismplayer.Media

/**
 * Loads a VOD's seek thumbnail for a position: the last of the media's thumbnails taken at or
 * before it (the first one before the first thumbnail).
 */
class NonLiveThumbnailLoader(imageLoader: ImageLoader) : ThumbnailLoader(imageLoader) {

    override fun loadThumbnail(media: Media, position: Long, callback: (Bitmap?, Exception?) -> Unit) {
        val thumbnails = media.dataSpec.thumbnails
        if (thumbnails.isEmpty()) {
            callback(null, IllegalStateException("no thumbnails in the media"))
            return
        }
        // With offsets of 0, 10000 and 20000 ms, position 15000 picks the 10000 one. A position
        // before every offset takes the first thumbnail.
        val thumbnail = thumbnails.lastOrNull { it.offsetMs <= position } ?: thumbnails.first()
        imageLoader.load(thumbnail.url.toString(), callback)
    }
}
