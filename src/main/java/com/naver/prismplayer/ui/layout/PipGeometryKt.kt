/*
 * Geometry and layout helpers for a floating window: distances between rect centres, size clamping
 * that keeps the aspect ratio, placing and shifting a rect inside a frame, inset shrinking,
 * interpolation, and layout-param updates. PlaceAlign chains them in a fixed order: it clamps the
 * size to the caller's limits, clamps it again to the frame, hands the size and biases to
 * resizeRect, then shifts the rect with MoveInBounds. Several Rect and Point helpers change the
 * receiver in place and return it, so a caller that needs the original should copy it first, for
 * example with box().
 */
package com.naver.prismplayer.ui.layout

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.FloatRange
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.ui.geometry.resizeRect
import kotlin.math.pow
import kotlin.math.sqrt

private fun Point.CenterDistance(p: Point): Int {
    // Euclidean distance, truncated to Int; (0,0) to (3,4) gives 5.
    return sqrt((x - p.x).toDouble().pow(2.0) + (y - p.y).toDouble().pow(2.0)).toInt()
}

internal fun Rect.CenterDistance(r: Rect): Int {
    return CenterPoint().CenterDistance(r.CenterPoint())
}

private fun Rect.CenterPoint(): Point {
    return Point(this.centerX(), this.centerY())
}

internal fun Point.Area(): Int {
    return this.x * this.y
}

// Keeps the aspect ratio; a bound of zero or less is ignored.
private fun Point.adjustSizeWithinBoundsWithRatio(
    minWidth: Int = 0,
    minHeight: Int = 0,
    maxWidth: Int = 0,
    maxHeight: Int = 0
): Point {
    // A y of zero makes the float ratio infinite or NaN rather than throwing.
    val ratio = x.toFloat() / y
    var newX = x
    var newY = y

    // Bounds run in order: min width, min height, max width, max height, so a later maximum
    // overrides an earlier minimum. Example: 160x90 with minWidth 320 becomes 320x180, then
    // maxHeight 120 turns it into 213x120.
    if (minWidth > 0 && minWidth > newX) {
        newX = minWidth
        newY = (minWidth / ratio).toInt()
    }
    if (minHeight > 0 && minHeight > newY) {
        newY = minHeight
        newX = (minHeight * ratio).toInt()
    }
    if (1 <= maxWidth && maxWidth < newX) {
        newX = maxWidth
        newY = (maxWidth / ratio).toInt()
    }
    if (1 <= maxHeight && maxHeight < newY) {
        newY = maxHeight
        newX = (maxHeight * ratio).toInt()
    }

    x = newX
    y = newY

    return this
}

internal fun Point.AdjustSize(minSize: Point, maxSize: Point): Point {
    return adjustSizeWithinBoundsWithRatio(minSize.x, minSize.y, maxSize.x, maxSize.y)
}

internal fun Rect.PlaceAlign(
    targetFrame: Rect,
    minSize: Point = Point(),
    maxSize: Point = Point(),
    @FloatRange(from = 0.0, to = 1.0) horizontalBias: Float = 0f,
    @FloatRange(from = 0.0, to = 1.0) verticalBias: Float = 0f
): Rect {
    // The caller's min and max come first; then the frame's own size caps the result, so the rect
    // can fit the frame while keeping its ratio.
    val restrictSize =
        Point(width(), height()).AdjustSize(
            minSize,
            maxSize
        )
        .adjustSizeWithinBoundsWithRatio(
            maxWidth = targetFrame.width(),
            maxHeight = targetFrame.height()
        )

    resizeRect(restrictSize.x, restrictSize.y, horizontalBias, verticalBias)

    return MoveInBounds(
        targetFrame
    )
}

internal fun Rect.box(): Rect {
    return Rect(this)
}

private fun WindowManager.LayoutParams.ContainsWindow(r: Rect): Boolean {
    val rect = Rect(x, y,
        x + width,
        y + height)
    // True only when r lies inside the window's rect and is not the same rect.
    return rect.contains(r) && rect != r
}

private fun Rect.String(): String {
    // Width and Height are Long, so huge coordinates do not overflow Int.
    return "${left},${top} ${Width()}x${Height()}"
}

private fun WindowManager.LayoutParams.String(): String {
    return "${x},${y} ${width}x${height}"
}

internal fun Rect.TopLeft(): Point {
    return Point(left, top)
}

private fun Rect.Overlap(r: Rect): Boolean {
    // Strict comparisons mean rects that only share an edge do not count as overlapping.
    if (left < r.right && r.left < right && top < r.bottom && r.top < bottom) {
        return true
    }
    return false
}

internal fun Rect.OverlapDistance(r: Rect): Int {
    if (Overlap(r)) {
        return CenterPoint().CenterDistance(r.CenterPoint())
    }
    // Non-overlapping rects get Int.MAX_VALUE, so a search for the smallest distance ranks them
    // last.
    return Int.MAX_VALUE
}

private fun Rect.Height(): Long {
    return bottom.toLong() - top
}

private fun Rect.Width(): Long {
    return right.toLong() - left
}

internal fun Rect.MoveInBounds(frame: Rect): Rect {
    val dx = left.let {
        // Both sides overflow, so the shift with the smaller magnitude wins. Example: frame 0..100
        // and rect -10..130 give a right shift of 10 against a left shift of 30, so dx = 10 and
        // the rect becomes 0..140.
        if (it < frame.left && right > frame.right) {
            // target width is smaller than rect size: take the shorter shift
            if (frame.left - it < -(frame.right - right)) frame.left - it else frame.right - right
        } else if (it < frame.left) {
            frame.left - it
        } else if (right > frame.right) {
            frame.right - right
        } else {
            0
        }
    }

    val dy = top.let {
        if (it < frame.top && bottom > frame.bottom) {
            // target height is smaller than rect size: take the shorter shift
            if (frame.top - it < -(frame.bottom - bottom)) frame.top - it else frame.bottom - bottom
        } else if (it < frame.top) {
            frame.top - it
        } else if (bottom > frame.bottom) {
            frame.bottom - bottom
        } else {
            0
        }
    }

    // Only moves the rect; its size never changes.
    offset(dx, dy)

    return this
}

/**
 * Shrinks each side by its inset in place; insets larger than the rect leave a negative width or
 * height.
 */
internal fun Rect.Patch(insets: Rect): Rect {
    return apply {
        set(
            this.left + insets.left,
            this.top + insets.top,
            this.right - insets.right,
            this.bottom - insets.bottom)
    }
}

internal fun ValueAnimator.CancelAnimation() {
    // Cancelling first lets listeners that are still attached receive the cancel and end callbacks
    // before they are removed.
    this.cancel()
    this.removeAllListeners()
    this.removeAllUpdateListeners()
}

internal fun Point.Ratio(factor: Float): Point {
    // Both components scale and truncate; (101, 51) with 0.5 gives (50, 25).
    this.x = (this.x * factor).toInt()
    this.y = (this.y * factor).toInt()
    return this
}

internal fun lerp(from: Float, to: Float, factor: Float): Float {
    return from + (to - from) * factor
}

internal fun lerp(from: Int, to: Int, factor: Float): Int {
    // The scaled difference is truncated, so lerp(0, 10, 0.55) gives 5.
    return from + ((to - from) * factor).toInt()
}

internal fun WindowManager.LayoutParams.UpdateLayoutParams(w: Int, h: Int): Boolean {
    // Returns false when the size is already w by h, so callers can skip an update.
    if (width == w && height == h) {
        return false
    }
    width = w
    height = h
    return true
}

internal fun FrameLayout.LayoutParams.UpdateLayoutParams(x: Int, y: Int, w: Int, h: Int): Boolean {
    if (leftMargin == x && topMargin == y && width == w && height == h) {
        return false
    }
    leftMargin = x
    topMargin = y
    width = w
    height = h
    return true
}

private fun FrameLayout.LayoutParams.UpdateLayoutParams(rect: Rect): Boolean {
    return UpdateLayoutParams(rect.left, rect.top, rect.width(), rect.height())
}

internal fun FrameLayout.LayoutParams.UpdateSize(rect: Rect): Boolean {
    // Keeps the current margins and changes only the width and height.
    return UpdateLayoutParams(leftMargin, topMargin, rect.width(), rect.height())
}

@SuppressLint("Recycle")
internal fun View.cancelTouchEvent() {
    Logger2.e("PipWindow", "cancelTouchEvent")
    // Builds an ACTION_UP at (0,0) with an event time 100 ms after its down time. It is dispatched
    // to this view directly, then recycled because obtain draws from a shared pool.
    val cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
        MotionEvent.ACTION_UP, 0f, 0f, 0)
    dispatchTouchEvent(cancelEvent)
    cancelEvent.recycle()
}
