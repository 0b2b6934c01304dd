/*
 * The text layout calls updateDrawState when drawing the range. A null paint is skipped, and a
 * radius of 0 removes the shadow, as Paint.setShadowLayer does.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.text.TextPaint
import android.text.style.CharacterStyle
import androidx.annotation.ColorInt

/**
 * A text shadow over a range of a text (radius and offsets in pixels).
 */
class ShoppingLiveViewerShadowSpan(
    private val radius: Float,
    private val dx: Float,
    private val dy: Float,
    @ColorInt private val color: Int
) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint?) {
        tp?.setShadowLayer(radius, dx, dy, color)
    }
}
