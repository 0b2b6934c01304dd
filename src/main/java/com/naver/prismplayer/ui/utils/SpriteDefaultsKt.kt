package com.naver.prismplayer.ui.utils

import com.naver.prismplayer.MediaSprite

/** A sprite without images, for a media that has none: nothing is loaded from it. */
fun defaultSprite(): MediaSprite = MediaSprite(
    urls = emptyList(),
    tileWidth = 0f,
    tileHeight = 0f,
    count = 0,
    rowCount = 1,
    columnCount = 1,
    interval = 1_000L
)
