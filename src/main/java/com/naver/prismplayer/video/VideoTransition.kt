package com.naver.prismplayer.video

/** How the videos of a multi-view move from one layout to another. */
object VideoTransition {

    /**
     * One cell of a layout: the part of the player's video it shows ([playerReference]), the rect
     * it moves from ([sourceRect]) and its layout [spec]; rects in fractions of the video's frame.
     */
    data class Cell(
        val playerReference: android.graphics.RectF,
        val sourceRect: android.graphics.RectF,
        val spec: String?
    )
}
