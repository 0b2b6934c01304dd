/*
 * Draws the effect of a double-tap seek on one side of the video, with a running total of seconds
 * over a background image. The view starts invisible. Each startEffect restarts a single delayed
 * runnable, so taps in quick succession form one burst whose seconds add up. When the timer fires,
 * or stopEffect is called, finishEffect resets the count, hides the view and calls the completion
 * listener, but only if the view was showing.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.naver.prismplayer.ui.R

/**
 * One side's effect of a double-tap seek: a background image with the seconds sought so far. Each
 * [startEffect] adds [seekOffsetSecond] and shows it again; [EFFECT_DURATION_MS] after the last one
 * (or at [stopEffect]) it hides, and the completion listener is told the burst is over.
 */
open class DoubleTapEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // a subclass may declare its own setSeekOffsetSecond
    @set:JvmName("updateSeekOffsetSecond")
    var seekOffsetSecond: Int = 10

    /**
     * Public so a caller can style the image. CENTER_CROP fills the whole view without distortion.
     */
    val backgroundView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    private val secondsView: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    /**
     * The seconds summed over the current burst; finishEffect resets it to 0.
     */
    private var seconds = 0

    private var completeListener: (() -> Unit)? = null

    /**
     * One shared instance, so removeCallbacks in startEffect and finishEffect can find and cancel
     * the pending post.
     */
    private val endRunnable = Runnable { finishEffect() }

    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(secondsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = INVISIBLE
    }

    /** Shows the drawable [resId] behind the seconds. */
    fun setBackgroundDrawable(resId: Int) {
        backgroundView.setImageResource(resId)
    }

    fun setOnDoubleTapEffectCompleteListener(listener: () -> Unit) {
        completeListener = listener
    }

    fun startEffect() {
        // Cancels the pending hide so the effect stays up. For example, with seekOffsetSecond at
        // 10, three taps within 700 ms show 10, then 20, then 30, and the view hides 700 ms after
        // the third tap.
        removeCallbacks(endRunnable)
        seconds += seekOffsetSecond
        secondsView.text = context.getString(R.string.prism_double_tap_seconds, seconds)
        visibility = VISIBLE
        postDelayed(endRunnable, EFFECT_DURATION_MS)
    }

    fun stopEffect() = finishEffect()

    private fun finishEffect() {
        removeCallbacks(endRunnable)
        seconds = 0
        // The count is reset even when the view is already hidden. The listener, however, fires
        // once per shown burst, never for a view that was not showing.
        if (visibility != VISIBLE) return
        visibility = INVISIBLE
        completeListener?.invoke()
    }

    companion object {
        private const val EFFECT_DURATION_MS = 700L
    }
}
