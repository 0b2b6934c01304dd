/*
 * The drawable is built once, in the constructor, by createDrawable. Only draw is overridden, so
 * width and line height still come from ImageSpan's own measuring, while the vertical position is
 * recomputed on every draw.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * An image in a text, centred on the text's line (not on its baseline), optionally tinted.
 */
class CenteredImageSpan(
    context: Context?,
    @DrawableRes drawableRes: Int,
    @ColorInt private val colorInt: Int? = null
) : ImageSpan(createDrawable(context, drawableRes, colorInt)) {

    companion object {
        /**
         * A null context or a missing resource gives an empty ColorDrawable(0), so the span never
         * holds null. mutate keeps the tint off other users of the same resource.
         */
        private fun createDrawable(context: Context?, @DrawableRes drawableRes: Int, colorInt: Int?): Drawable {
            val drawable = context?.let { ContextCompat.getDrawable(it, drawableRes)?.mutate() }
                ?: android.graphics.drawable.ColorDrawable(0)
            // Intrinsic sizes are -1 for drawables without one, hence the floor at 0.
            if (drawable.bounds.isEmpty) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth.coerceAtLeast(0), drawable.intrinsicHeight.coerceAtLeast(0))
            }
            colorInt?.let { drawable.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN) }
            return drawable
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        canvas.save()
        val fontMetrics = paint.fontMetricsInt
        // ascent is negative, so this is the middle of the text. For example, y=100, ascent=-40
        // and descent=10 give 85, and a 30 px image is drawn from 70.
        val lineCenter = y + (fontMetrics.descent + fontMetrics.ascent) / 2
        val translateY = lineCenter - drawable.bounds.height() / 2
        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
