package com.naver.prismplayer

import android.net.Uri

/**
 * Seek thumbnails of a video laid out in grids of [rowCount] x [columnCount] tiles over the images
 * [urls]; one tile of [tileWidth] x [tileHeight] px every [interval] ms, [count] in all.
 */
class MediaSprite(
    val urls: List<Uri>,
    val tileWidth: Float,
    val tileHeight: Float,
    val count: Int,
    val rowCount: Int,
    val columnCount: Int,
    val interval: Long
)
