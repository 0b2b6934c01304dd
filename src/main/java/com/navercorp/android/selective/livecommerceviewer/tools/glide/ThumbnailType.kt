/*
 * Each constant holds only its size name. Callers pick a constant and read urlPath, so a new size
 * is one new entry.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.glide

/**
 * Image sizes the image servers can resize to; urlPath is the size name put in the resize URL
 * (String.getResizeUrl).
 */
enum class ThumbnailType(val urlPath: String) {
    THUMBNAIL("f120_120"),
    SQUARE_SMALL("f200_200"),
    SQUARE_MEDIUM("f400_400"),
    LARGE_SQUARE("f640_640"),
    MEDIUM_4_3("f640_480"),
    LIVE_NORMAL_2_3("f360_540")
}
