package com.naver.prismplayer

import android.net.Uri

/**
 * Seek thumbnails of a video laid out in grids of [rowCount] x [columnCount] cells over the image
 * [pages]; one cell of [thumbnailWidth] x [thumbnailHeight] every [interval] seconds, [count] in all.
 */
class ThumbnailSprite(
    val pages: Array<Uri>,
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val count: Int,
    val rowCount: Int,
    val columnCount: Int,
    val interval: Int
)
