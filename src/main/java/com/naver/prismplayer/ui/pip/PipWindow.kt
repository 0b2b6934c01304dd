/*
 * Hosts contentView in a floating system-overlay window and moves and resizes that window from
 * touches. show() puts contentView in a container that is added to the WindowManager at
 * initialFrame. From then on every drag step, pinch step, ratio change and snap goes through
 * applyFrame, which updates frame, scale and the layout params and reports size changes. The
 * container's intercept and touch handlers record the down point and start frame, feed a
 * ScaleGestureDetector and move gestureState between idle, dragging and scaling. On release the
 * window snaps to the nearest snap area, animated when snapAnimationProperties is set; dismiss()
 * cancels that animation and releases contentView.
 */
package com.naver.prismplayer.ui.pip

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.naver.prismplayer.log.Logger2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The floating window of a PIP session: a system overlay holding [contentView], dragged with one
 * finger, scaled with two between [onMeasureMinimumSize] and [onMeasureMaximumSize], and snapped to
 * the nearest of [snapGravities] when let go.
 */
abstract class PipWindow(val context: Context, val contentView: View) {

    companion object {
        private const val TAG = "PipWindow"
        /**
         * Values of gestureState reported to onGestureStateChanged; every gesture returns to
         * GESTURE_IDLE on lift or cancel.
         */
        const val GESTURE_DRAGGING = 0
        const val GESTURE_SCALING = 1
        const val GESTURE_IDLE = 2
    }

    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Pixels a finger may travel from its down point before interceptTouch takes the gesture away
     * from the content.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** Screen width in pixels. */
    val pipWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    /** Screen height in pixels. */
    val pipHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    val displayDensity: Float
        get() = context.resources.displayMetrics.density

    /** Space kept free at the screen's edges. */
    open val padding: Rect = Rect()

    /** The area the window may occupy: the screen less [padding]. */
    val pipFrame: Rect
        get() = Rect(padding.left, padding.top, pipWidth - padding.right, pipHeight - padding.bottom)

    /** The content's width / height. */
    var contentRatio: Float = 16F / 9F
        set(value) {
            // A ratio of zero or less is ignored, since measureSize divides the width by it; an
            // unchanged ratio skips the resize.
            if (value <= 0f || field == value) return
            field = value
            // While showing, the frame is resized around its centre; e.g. 320x180 going to ratio
            // 4/3 becomes 320x240 when 320 lies within the width bounds.
            if (isShowing) applyFrame(Rect(frame).resizeRectKeepingCenter(measureSize(frame.width())))
        }

    /**
     * When false, onScaleBegin declines, and since a drag needs a single pointer, two fingers then
     * leave the window as it is.
     */
    open val isScalable: Boolean = true

    /** Where the window first appears. */
    open val initialFrame: Rect
        get() {
            val size = measureMaximumSize()
            return Rect(pipFrame.right - size.x, pipFrame.bottom - size.y, pipFrame.right, pipFrame.bottom)
        }

    /** Areas the window snaps to; the one nearest to its centre wins. Empty: it stays where it is let go. */
    open val snapGravities: List<Rect> = emptyList()

    /**
     * Snap duration in ms and its interpolator; null makes snapToNearest place the window at once.
     */
    open val snapAnimationProperties: Pair<Long, TimeInterpolator>? = null

    /**
     * Scale and alpha of contentView while a finger is down; 1 leaves the content unchanged.
     */
    open val pressedScale: Float = 1F

    open val pressedAlpha: Float = 1F

    /** The current frame on screen. */
    val frame = Rect()

    /** The current width over the initial one. */
    var scale: Float = 1F
        private set
    /**
     * Width at show(), the base of scale; while it is 0, applyFrame leaves scale as it is.
     */
    private var initialWidth = 0

    var isShowing = false
        private set

    private var gestureState = GESTURE_IDLE
    /**
     * Kept so a new touch, a new snap or dismiss can cancel it before it moves the window again.
     */
    private var snapAnimator: ValueAnimator? = null

    private val layoutParams = WindowManager.LayoutParams().apply {
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for overlays; older releases
        // take TYPE_PHONE.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable, so key input stays with the window below; no layout limits, so an
        // unclamped drag may move the window partly off screen.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        format = PixelFormat.TRANSLUCENT
        // With this gravity, layoutParams.x and y are offsets from the top-start corner, copied
        // from frame's left and top.
        gravity = Gravity.TOP or Gravity.START
    }

    /**
     * Root view given to the WindowManager; it routes touches to interceptTouch and handleTouch so
     * the window can take drags and pinches from contentView.
     */
    private val container: FrameLayout = object : FrameLayout(context) {
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = interceptTouch(ev)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean = handleTouch(event)
    }

    /**
     * Fills outPoint with the largest size for a width/height ratio; its x caps widths in
     * measureSize, and initialFrame uses both coordinates.
     */
    abstract fun onMeasureMaximumSize(contentRatio: Float, outPoint: Point)

    /**
     * Fills outPoint with the smallest size; only its x is read, as the lowest width.
     */
    abstract fun onMeasureMinimumSize(ratio: Float, outPoint: Point)

    /** The window changed size; [maxBias] is 0 at the minimum size and 1 at the maximum. */
    open fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int, maxBias: Float) = Unit

    open fun onGestureStateChanged(state: Int, previousState: Int) {
        Logger2.d(TAG, "gesture $previousState -> $state")
    }

    fun measureMaximumSize(): Point = Point().also { onMeasureMaximumSize(contentRatio, it) }

    fun measureMinimumSize(): Point = Point().also { onMeasureMinimumSize(contentRatio, it) }

    fun show() {
        if (isShowing) return
        (contentView.parent as? android.view.ViewGroup)?.removeView(contentView)
        container.addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Read once because it is a computed getter; its width becomes the base of scale.
        val initial = initialFrame
        initialWidth = initial.width()
        frame.set(initial)
        layoutParams.x = initial.left
        layoutParams.y = initial.top
        layoutParams.width = initial.width()
        layoutParams.height = initial.height()
        windowManager.addView(container, layoutParams)
        isShowing = true
        onSizeChanged(initial.width(), initial.height(), 0, 0, maxBiasOf(initial.width()))
    }

    fun dismiss() {
        if (!isShowing) return
        // Cancelled first so its update listener stops resizing the window being removed.
        snapAnimator?.cancel()
        // Removed synchronously, so contentView can be taken out of the container and shown
        // elsewhere right away.
        windowManager.removeViewImmediate(container)
        container.removeView(contentView)
        isShowing = false
    }

    /**
     * Clamps a wanted width to the measured bounds and takes the height from contentRatio; e.g.
     * bounds 200..600 at 16/9: width 800 gives 600x337, width 100 gives 200x112.
     */
    private fun measureSize(width: Int): Point {
        val min = measureMinimumSize()
        val max = measureMaximumSize()
        // min and max order the bounds, so coerceIn gets a valid range even if a subclass reports
        // them swapped.
        val w = width.coerceIn(min(min.x, max.x), max(min.x, max.x))
        return Point(w, (w / contentRatio).toInt())
    }

    /**
     * Where a width lies between the minimum and maximum widths, from 0 to 1; e.g. bounds 200..600
     * and width 400 give 0.5.
     */
    private fun maxBiasOf(width: Int): Float {
        val min = measureMinimumSize().x
        val max = measureMaximumSize().x
        // Equal or inverted bounds give 1 instead of dividing by zero or by a negative span.
        if (max <= min) return 1F
        return ((width - min).toFloat() / (max - min)).coerceIn(0F, 1F)
    }

    /**
     * Resizes this rect in place around its centre, with the odd pixel going right or down: centre
     * x 100 and width 101 give 50..151. Callers pass a copy of frame.
     */
    private fun Rect.resizeRectKeepingCenter(size: Point): Rect {
        val cx = centerX()
        val cy = centerY()
        set(cx - size.x / 2, cy - size.y / 2, cx - size.x / 2 + size.x, cy - size.y / 2 + size.y)
        return this
    }

    /**
     * Every move and resize goes through here: it stores the frame, updates scale and the layout
     * params, updates the attached window, and calls onSizeChanged only when the size changed, so
     * drags and snaps do not report.
     */
    private fun applyFrame(newFrame: Rect) {
        val old = Rect(frame)
        frame.set(newFrame)
        if (initialWidth > 0) scale = frame.width().toFloat() / initialWidth
        layoutParams.x = frame.left
        layoutParams.y = frame.top
        layoutParams.width = frame.width()
        layoutParams.height = frame.height()
        if (isShowing) windowManager.updateViewLayout(container, layoutParams)
        if (old.width() != frame.width() || old.height() != frame.height()) {
            onSizeChanged(frame.width(), frame.height(), old.width(), old.height(), maxBiasOf(frame.width()))
        }
    }

    private fun setGestureState(state: Int) {
        // Repeats are dropped, so the many moves of a drag report DRAGGING once.
        if (gestureState == state) return
        val previous = gestureState
        gestureState = state
        onGestureStateChanged(state, previous)
    }

    private fun setPressed(pressed: Boolean) {
        val s = if (pressed) pressedScale else 1F
        contentView.scaleX = s
        contentView.scaleY = s
        contentView.alpha = if (pressed) pressedAlpha else 1F
    }

    // ## gestures ##
    private var downRawX = 0F
    /**
     * With downRawX, the screen position of the last down; screen coordinates stay steady while
     * the window moves under the finger.
     */
    private var downRawY = 0F
    /**
     * Frame at the last down; a drag is applied as an offset from it rather than added up move by
     * move.
     */
    private val downFrame = Rect()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (!isScalable) return false
            setGestureState(GESTURE_SCALING)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Each step scales the current width by the step's factor before clamping; e.g. width
            // 400 at factor 1.1 asks for 440.
            val size = measureSize((frame.width() * detector.scaleFactor).toInt())
            // moveInto then shifts the resized frame back inside pipFrame, so growth near an edge
            // pushes the window inward.
            applyFrame(Rect(frame).resizeRectKeepingCenter(size).moveInto(pipFrame))
            return true
        }
    })

    /**
     * Takes the stream from contentView on a second finger or on a move past touchSlop, while taps
     * stay with the content. The down records the start state and stops a running snap, so the
     * finger grabs the window where it is.
     */
    private fun interceptTouch(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                downFrame.set(frame)
                snapAnimator?.cancel()
            }
            MotionEvent.ACTION_POINTER_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // a drag beyond the touch slop is the window's, not the content's
                if (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop) return true
            }
            // Clears a pressed look still showing when the gesture ends in the content.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setPressed(false)
        }
        return false
    }

    /**
     * Receives intercepted streams and streams the content did not take; it always returns true so
     * the rest of the stream keeps arriving.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        // The detector sees the event first, so a starting pinch sets GESTURE_SCALING before the
        // move branch checks it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                downFrame.set(frame)
                setPressed(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Also set on moves, because after an interception this handler never gets the
                // down.
                setPressed(true)
                // A single finger outside a pinch drags the window to downFrame plus its total
                // travel; e.g. down at (500, 800) and now at (530, 760) gives offset (30, -40).
                // Once scaling, that gesture never drags, and a drag is not clamped until the
                // snap.
                if (gestureState != GESTURE_SCALING && event.pointerCount == 1) {
                    setGestureState(GESTURE_DRAGGING)
                    val moved = Rect(downFrame)
                    moved.offset((event.rawX - downRawX).toInt(), (event.rawY - downRawY).toInt())
                    applyFrame(moved)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setPressed(false)
                snapToNearest()
                setGestureState(GESTURE_IDLE)
            }
        }
        return true
    }

    /**
     * Shifts this rect in place by the least amount that puts it inside bounds, never resizing it;
     * a rect wider than bounds gets its left edge aligned. E.g. bounds from 0 and left -30 give dx
     * 30.
     */
    private fun Rect.moveInto(bounds: Rect): Rect {
        val dx = when {
            left < bounds.left -> bounds.left - left
            right > bounds.right -> bounds.right - right
            else -> 0
        }
        val dy = when {
            top < bounds.top -> bounds.top - top
            bottom > bounds.bottom -> bounds.bottom - bottom
            else -> 0
        }
        offset(dx, dy)
        return this
    }

    /** Moves the window into the snap area nearest to its centre (or just into [pipFrame]). */
    fun snapToNearest() {
        val target = Rect(frame)
        // Squared centre distances are taken in Long so large offsets cannot overflow Int; with no
        // areas the result is null.
        val nearest = snapGravities.minByOrNull { r ->
            val dx = (r.centerX() - frame.centerX()).toLong()
            val dy = (r.centerY() - frame.centerY()).toLong()
            dx * dx + dy * dy
        }
        if (nearest != null) {
            // keep the size, take the corner of the snap area the window lies in
            val x = if (nearest.centerX() < pipFrame.centerX()) nearest.left else nearest.right - target.width()
            val y = if (nearest.centerY() < pipFrame.centerY()) nearest.top else nearest.bottom - target.height()
            target.offsetTo(x, y)
        }
        // Always kept inside pipFrame, which also brings an unclamped drag back.
        target.moveInto(pipFrame)
        val animation = snapAnimationProperties
        if (animation == null || !isShowing) {
            applyFrame(target)
            return
        }
        // The start is fixed now; each update moves only the position and keeps from's size, e.g.
        // f 0.5 from left 100 to left 700 gives 400.
        val from = Rect(frame)
        snapAnimator?.cancel()
        snapAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = animation.first
            interpolator = animation.second
            addUpdateListener {
                val f = it.animatedValue as Float
                applyFrame(
                    Rect(
                        from.left + ((target.left - from.left) * f).toInt(),
                        from.top + ((target.top - from.top) * f).toInt(),
                        from.left + ((target.left - from.left) * f).toInt() + from.width(),
                        from.top + ((target.top - from.top) * f).toInt() + from.height()
                    )
                )
            }
            start()
        }
    }
}
