/*
 * Extension helpers for Android colours and rectangles: they set alpha on packed ARGB ints, copy
 * rectangles, measure areas and centre distances, test overlap and resize boxes around a bias
 * point. The overlap ratio works on copies held in two shared file-level rectangles, so the
 * caller's rectangles stay unchanged. The resize and scale helpers change the receiver in place
 * and return that same object.
 */
package com.naver.prismplayer.ui.geometry

import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.FloatRange
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The factor maps to 0..255 with truncation, so 0.5 gives 127, since 127.5 is cut down.
 */
fun Int.colorWithAlphaFactor(value: Float): Int {
    return colorWithAlpha((255 * value).toInt())
}

/**
 * The existing alpha of the colour is dropped and replaced by the given value.
 */
fun Int.colorWithAlpha(value: Int): Int {
    return Color.argb(
        value,
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )
}

/**
 * Builds a new Rect in which only the named sides differ from the receiver.
 */
fun Rect.copyRect(
    left: Int = this.left,
    top: Int = this.top,
    right: Int = this.right,
    bottom: Int = this.bottom
) = Rect(left, top, right, bottom)

fun RectF.copyRectF(
    left: Float = this.left,
    top: Float = this.top,
    right: Float = this.right,
    bottom: Float = this.bottom
) = RectF(left, top, right, bottom)

fun RectF.rectFArea() = this.width() * this.height()

fun Rect.rectArea() = this.width() * this.height()

fun floatDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    return sqrt((x1 - x2).toDouble().pow(2) + (y1 - y2).toDouble().pow(2)).toFloat()
}

/**
 * The root is truncated, so (0,0) to (1,1) gives 1, not 1.414.
 */
fun intDistance(x1: Int, y1: Int, x2: Int, y2: Int): Int {
    return sqrt((x1 - x2).toDouble().pow(2.0) + (y1 - y2).toDouble().pow(2)).toInt()
}

fun RectF.rectFCenterDistance(r: RectF): Float {
    return floatDistance(centerX(), centerY(), r.centerX(), r.centerY())
}

fun Rect.rectCenterDistance(r: Rect): Int {
    return intDistance(centerX(), centerY(), r.centerX(), r.centerY())
}

/**
 * The comparisons are strict, so rectangles that only share an edge do not count as overlapping.
 */
fun Rect.isOverlapped(r: Rect): Boolean {
    return left < r.right && r.left < right && top < r.bottom && r.top < bottom
}

fun Rect.rectOverlapRatio(rect: Rect): Float {
    return RectF(this).overlapRatio(RectF(rect))
}

/**
 * These hold the copies that overlapRatio works on, so no new RectF is built on each call.
 */
private val tempRect2 = RectF()
private val tempRect1 = RectF()

/**
 * Ratio of the intersection area to the area of the smaller of the two rectangles,
 * or 0 if they do not intersect.
 */
fun RectF.overlapRatio(rect: RectF): Float {
    val r1 = tempRect1.also { it.set(this) }
    val r2 = tempRect2.also { it.set(rect) }
    return r1.run {
        // Orders the pair as (larger, smaller) by area; with equal areas the pair is the second
        // then the first rectangle.
        if (!(rectFArea() > r2.rectFArea())) {
            r2 to r1
        } else {
            r1 to r2
        }
    }.let {
        // intersect turns the larger copy into the intersection itself. For (0,0,10,10) against
        // (5,5,25,25), the intersection is 5x5, giving 25/100 = 0.25.
        if (it.first.intersect(it.second)) {
            it.first.rectFArea() / it.second.rectFArea()
        } else {
            0f
        }
    }
}

/** The distance between the points ([x1], [y1]) and ([x2], [y2]). */
fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = kotlin.math.hypot(x2 - x1, y2 - y1)

fun rectFromLeftTopWidthHeight(
    x: Float,
    y: Float,
    w: Float,
    h: Float
): RectF =
    RectF(x, y, x + w, y + h)

fun Rect.scaleRect(factor: Float): Rect {
    return resizeRect(
        (width() * factor).toInt(),
        (height() * factor).toInt(),
        0.5f,
        0.5f
    )
}

/**
 * A bias of 0 keeps left/top fixed and grows only right/bottom, while 0.5 grows both sides evenly:
 * going from width 100 to 200 moves left by -50 and right by +50.
 */
fun Rect.resizeRect(
    width: Int,
    height: Int,
    @FloatRange(from = 0.0, to = 1.0) horizontalBias: Float = 0f,
    @FloatRange(from = 0.0, to = 1.0) verticalBias: Float = 0f
): Rect {
    val dx = width - this.width()
    // Each side is truncated on its own, so an odd change can lose one unit: with dx 101 and bias
    // 0.5, each side moves 50.
    left -= (dx * horizontalBias).toInt()
    right += (dx * (1f - horizontalBias)).toInt()
    val dy = height - this.height()
    top -= (dy * verticalBias).toInt()
    bottom += (dy * (1f - verticalBias)).toInt()
    return this
}

/**
 * A bias of 0.5 on both axes keeps the centre in place while the width and height are multiplied
 * by the factor.
 */
fun RectF.scaleRectF(factor: Float): RectF {
    return resizeRectF(
        width() * factor,
        height() * factor,
        0.5f,
        0.5f
    )
}

fun RectF.resizeRectF(
    width: Float,
    height: Float,
    @FloatRange(from = 0.0, to = 1.0) horizontalBias: Float = 0f,
    @FloatRange(from = 0.0, to = 1.0) verticalBias: Float = 0f
): RectF {
    val dx = width - this.width()
    left -= dx * horizontalBias
    right += dx * (1f - horizontalBias)
    val dy = height - this.height()
    top -= dy * verticalBias
    bottom += dy * (1f - verticalBias)
    return this
}
