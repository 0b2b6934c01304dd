package com.naver.prismplayer.video

import android.graphics.RectF

/**
 * What a GL renderer of the video draws: the video's frame cut into sprites, each a part of the
 * frame ([VideoSprite.source]) drawn at a place of the view ([VideoSprite.target]); both in
 * fractions (0..1) of the frame and of the view.
 */
object GlRenderer {

    /** The part [source] of the video's frame, drawn at [target] of the view under [name]. */
    class VideoSprite(
        val name: String,
        val source: RectF,
        val target: RectF
    ) {
        /** A copy whose rects are the sprite's own, so changes to either's rects do not reach the other. */
        fun copy(): VideoSprite = VideoSprite(name, RectF(source), RectF(target))
    }
}
