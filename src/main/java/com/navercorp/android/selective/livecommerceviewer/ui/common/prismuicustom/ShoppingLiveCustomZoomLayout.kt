/*
 * The layout detects no gestures itself. A ScaleGestureDetector listener elsewhere feeds onScale
 * and onScaleEnd, and each step scales every child by one running scale. The zoom listener hears
 * only changes between zoomed and not zoomed, not every step.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Pinch zoom over the video: scales its children between MIN_SCALE and MAX_SCALE and reports
 * when the video goes in or out of the zoomed state.
 */
internal class ShoppingLiveCustomZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ShoppingLiveCustomZoomLayoutListener {
        fun onZoomChanged(isZoom: Boolean)
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 3f
        private const val RESET_DURATION = 200L
    }

    private var listener: ShoppingLiveCustomZoomLayoutListener? = null
    private var scale = MIN_SCALE
    private var isZoom = false

    /** Short clips loop, so a pinch there only lasts while the fingers are down. */
    private var isLoopPlaying = false

    fun setListener(listener: ShoppingLiveCustomZoomLayoutListener?) {
        this.listener = listener
    }

    fun setLoopPlaying(isLoopPlaying: Boolean) {
        this.isLoopPlaying = isLoopPlaying
    }

    fun onScale(detector: ScaleGestureDetector) {
        // The factor multiplies the running scale and the product is then clamped: 2.5 × 1.5 =
        // 3.75 becomes 3, and 1.2 × 0.5 = 0.6 becomes 1.
        scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
        applyScale(false)
    }

    fun onScaleEnd(detector: ScaleGestureDetector) {
        // In loop mode the zoom returns to 1 with an animation when the pinch ends; otherwise the
        // scale is kept.
        if (isLoopPlaying) resetZoom(true)
    }

    fun resetZoom(animate: Boolean) {
        scale = MIN_SCALE
        applyScale(animate)
    }

    private fun applyScale(animate: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (animate) {
                // The animated path runs over RESET_DURATION milliseconds, while isZoom below
                // flips at once.
                child.animate().scaleX(scale).scaleY(scale).setDuration(RESET_DURATION).start()
            } else {
                child.scaleX = scale
                child.scaleY = scale
            }
        }
        // The listener fires only on a transition, so many pinch steps above 1 report true just
        // once.
        val zoomed = scale > MIN_SCALE
        if (zoomed != isZoom) {
            isZoom = zoomed
            listener?.onZoomChanged(zoomed)
        }
    }
}
