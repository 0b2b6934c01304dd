/*
 * Draws a seek bar as three rounded rectangles of one height: the track, the buffered part and the
 * played part. bind subscribes to duration, currentPosition and contentType and redraws on each
 * change. Those subscriptions are kept in a list so that unbind cancels them all. A drag takes the
 * bar over: updates to currentPosition are ignored while isSeeking is set. Each move dispatches
 * onProgressChanged to the UI's listeners, and the player is sought only on ACTION_UP.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.util.Subscription

/**
 * A seek bar drawn as a thin bar: the unplayed track, the buffered part and the played part of the
 * bound player's media. Dragging it moves the played part, tells the UI's listeners
 * ([UiEventListener.onStartTrackingSeekBar], [UiEventListener.onProgressChanged],
 * [UiEventListener.onStopTrackingSeekBar]) and seeks the player where the drag ends.
 */
open class DrawingSeekProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

    /**
     * Null while unbound; onTouchEvent then hands every event to super.
     */
    private var uiContext: PrismUiContext? = null

    /**
     * Every subscription made in bind, so that unbind can cancel them all.
     */
    private val subscriptions = mutableListOf<Subscription>()

    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bufferedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unplayedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /**
     * Both values are in px. They start from the dp defaults and may be replaced by XML attributes
     * in init.
     */
    private var barHeight: Int
    private var barCornerRadius: Float

    /** The position shown, in ms. */
    var position: Long = 0L
        private set

    /** The duration the bar spans, in ms. */
    var duration: Long = 0L
        private set

    /**
     * Taken from the player at each currentPosition update; with no player attached it equals
     * position, so no buffered part shows ahead of the played one.
     */
    var bufferedPosition: Long = 0L
        private set

    /** The x of the bar's point at [position], in the parent's coordinates. */
    val thumbCenterX: Float
        get() {
            // For example, a width of 300 with 10 px padding on each side leaves a span of 280. A
            // position of 30,000 in 60,000 gives a ratio of 0.5, so the result is left + 10 + 140.
            // Adding left puts the value in the parent's coordinates.
            val span = width - paddingLeft - paddingRight
            val ratio = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
            return left + paddingLeft + span * ratio
        }

    /** Whether the user is dragging the bar. */
    var isSeeking: Boolean = false
        private set

    /**
     * Cleared by ACTION_DOWN and set after the first move of a drag.
     */
    private var isInitialProgressChanged = false

    init {
        val density = resources.displayMetrics.density
        playedPaint.color = ContextCompat.getColor(context, ContentType.CONTENT.primaryColor)
        bufferedPaint.color = ContextCompat.getColor(context, R.color.prism_seek_bar_buffered)
        unplayedPaint.color = ContextCompat.getColor(context, R.color.prism_seek_bar_background)
        // Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 2.625 is 7.875,
        // which becomes 8 px.
        barHeight = (DEFAULT_BAR_HEIGHT_DP * density + 0.5f).toInt()
        barCornerRadius = DEFAULT_BAR_RADIUS_DP * density
        // Attributes set in XML replace the defaults above; the TypedArray is recycled once read.
        context.obtainStyledAttributes(attrs, R.styleable.DrawingSeekProgressBar).apply {
            playedPaint.color = getColor(R.styleable.DrawingSeekProgressBar_playedColor, playedPaint.color)
            bufferedPaint.color = getColor(R.styleable.DrawingSeekProgressBar_bufferedColor, bufferedPaint.color)
            unplayedPaint.color = getColor(R.styleable.DrawingSeekProgressBar_unplayedColor, unplayedPaint.color)
            barHeight = getDimensionPixelSize(R.styleable.DrawingSeekProgressBar_barHeight, barHeight)
            barCornerRadius = getDimension(R.styleable.DrawingSeekProgressBar_barCornerRadius, barCornerRadius)
            recycle()
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
        subscriptions += uiContext.duration.subscribe { duration ->
            this.duration = duration
            invalidate()
        }
        subscriptions += uiContext.currentPosition.subscribe { position ->
            if (!isSeeking) {
                this.position = position
                bufferedPosition = uiContext.player?.bufferedPosition ?: position
                invalidate()
            }
        }
        subscriptions += uiContext.contentType.subscribe { contentType ->
            playedPaint.color = ContextCompat.getColor(context, contentType.primaryColor)
            invalidate()
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        this.uiContext = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val uiContext = uiContext ?: return super.onTouchEvent(event)
        // The gesture goes to super when the bar is disabled, when the duration is unknown (0 or
        // less) or when the media is not seekable.
        if (!isEnabled || duration <= 0 || uiContext.isSeekable.value != true) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                isSeeking = true
                isInitialProgressChanged = false
                uiContext.dispatch { onStartTrackingSeekBar() }
                moveTo(uiContext, event.x)
            }
            MotionEvent.ACTION_MOVE -> if (isSeeking) moveTo(uiContext, event.x)
            // ACTION_CANCEL only ends tracking. ACTION_UP first moves to the final x and seeks the
            // player there. onStopTrackingSeekBar is dispatched after seekTo in both cases.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (isSeeking) {
                isSeeking = false
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    moveTo(uiContext, event.x)
                    uiContext.player?.seekTo(position)
                }
                uiContext.dispatch { onStopTrackingSeekBar() }
            }
        }
        // Consumes the whole gesture once it has passed the checks above, so later events of the
        // same gesture keep arriving here.
        return true
    }

    private fun moveTo(uiContext: PrismUiContext, x: Float) {
        val width = width - paddingLeft - paddingRight
        // A bar with no width has no ratio to compute, and the check avoids dividing by zero.
        if (width <= 0) return
        // For example, x = 150 with paddingLeft 10 and width 280 gives 0.5, so the position is
        // half the duration. A touch outside the bar is clamped to 0 or to the duration.
        val ratio = ((x - paddingLeft) / width).coerceIn(0f, 1f)
        position = (duration * ratio).toLong()
        invalidate()
        // Reads the flag before it is set: the first move of a drag passes false, and the later
        // moves pass true.
        val isInitial = isInitialProgressChanged
        // position.toInt() keeps milliseconds exact up to Int.MAX_VALUE, about 24.8 days.
        uiContext.dispatch { onProgressChanged(this@DrawingSeekProgressBar, position.toInt(), isInitial) }
        isInitialProgressChanged = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wants the bar's height plus its vertical padding; resolveSize applies the parent's
        // constraint to that.
        val height = resolveSize(barHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        if (right <= left) return
        // Centres the bar vertically in the space left between the paddings.
        val top = paddingTop + (height - paddingTop - paddingBottom - barHeight) / 2f
        val bottom = top + barHeight
        rect.set(left, top, right, bottom)
        canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, unplayedPaint)
        // With an unknown duration only the empty track is drawn.
        if (duration <= 0) return
        val span = right - left
        // Both parts start at the left edge, and the played part is drawn last, over the buffered
        // one. For example, with a duration of 100 s, a buffer at 40 s and a position at 25 s, the
        // buffered part reaches 40% of the span and the played part covers its first 25%.
        rect.right = left + span * (bufferedPosition.coerceIn(0L, duration).toFloat() / duration)
        canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, bufferedPaint)
        rect.right = left + span * (position.coerceIn(0L, duration).toFloat() / duration)
        canvas.drawRoundRect(rect, barCornerRadius, barCornerRadius, playedPaint)
    }

    companion object {
        private const val DEFAULT_BAR_HEIGHT_DP = 3f
        private const val DEFAULT_BAR_RADIUS_DP = 1.5f
    }
}
