/*
 * Data the GL video renderer draws from: named objects placed in fractions of the view. A
 * VideoSprite adds the part of the video frame it shows, plus dimming, corner rounding and fit
 * settings. The constructor takes only the rects and the name, and the other settings are set
 * afterwards. copy duplicates both the rects and those settings.
 */
package com.naver.prismplayer.video

import android.graphics.RectF

/**
 * What a GL renderer of the video draws: the video's frame cut into sprites, each a part of the
 * frame ([VideoSprite.source]) drawn at a place of the view ([VideoSprite.target]); both in
 * fractions (0..1) of the frame and of the view.
 */
object GlRenderer {

    /** A thing the renderer draws under [name] at [target] of the view, while [visible]. */
    open class GlObject(
        val name: String,
        val target: RectF
    ) {
        /**
         * Every object starts out visible.
         */
        var visible: Boolean = true
    }

    /**
     * The part [source] of the video's frame, drawn at [target] of the view under [name]: with
     * corners rounded by [cornerRadiusRatio] of its width, dimmed by [dimColor] at [dimAlpha], its
     * height filled ([fitHeight]) or its width.
     */
    class VideoSprite(
        val source: RectF = RectF(0f, 0f, 1f, 1f),
        target: RectF = RectF(0f, 0f, 1f, 1f),
        name: String = ""
    ) : GlObject(name, target) {
        /**
         * By default a sprite is undimmed, has square corners and fills its width.
         */
        var dimColor: Int = 0
        var dimAlpha: Float = 0f
        var cornerRadiusRatio: Float = 0f
        var fitHeight: Boolean = false

        /** A copy whose rects are the sprite's own, so changes to either's rects do not reach the other. */
        fun copy(
            source: RectF = RectF(this.source),
            target: RectF = RectF(this.target),
            name: String = this.name
        ): VideoSprite = VideoSprite(source, target, name).also {
            // These mutable settings are not constructor parameters, so copy carries them over by
            // hand; otherwise the copy would fall back to the defaults.
            it.visible = visible
            it.dimColor = dimColor
            it.dimAlpha = dimAlpha
            it.cornerRadiusRatio = cornerRadiusRatio
            it.fitHeight = fitHeight
        }
    }
}
