/*
 * Draws a clockwise arc over the image that grows from empty to a full circle over
 * progressDurationMs. When the arc completes, it raises the shared endScreenShown flag and
 * dispatches resetState; a click raises the same flag and dispatches playMirrorEffect instead.
 * Whichever happens first wins. Attach, regaining window focus and the NEXT_VIDEO finish behavior
 * start a sweep. Detach, losing focus, unbind, REPLAY_VIEW, and any player state except FINISHED
 * stop it. The nested animation writes the angle field, and onDraw reads it.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState
import com.naver.prismplayer.ui.FinishBehavior
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.listeners.NextButtonType
import com.naver.prismplayer.ui.utils.DensityHelper

open class CircleProgressImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), UiComponent {
    /**
     * Length of one full sweep. It can be replaced by the ProgressDuration attribute and is read
     * each time startProgress builds an animation.
     */
    var progressDurationMs: Long = 3000L
    private var progressColor: Int = ContextCompat.getColor(context, UiResources.ColorResources.ProgressColor)
    /**
     * Applied to the paint only at the next initPaint. The nextVideo subscription switches it
     * between progressColor and the next-video color.
     */
    private var currentProgressColor: Int = progressColor
    var strokeWidth = DensityHelper.dpToPx(resources.displayMetrics, STROKE_WIDTH).toFloat()
    private var circleProgressAnimation: ProgressAnimation? = null
    private val paint = Paint()
    /**
     * Sweep in degrees, from 0 to 360.
     */
    private var angle = 0f
    private var rect = RectF()
    private var uiContext: UiContext? = null

    private fun initPaint() {
        angle = 0f
        paint.isAntiAlias = true // make painting smooth
        paint.style = Paint.Style.STROKE // default style = Stroke
        paint.strokeWidth = strokeWidth
        paint.color = currentProgressColor
        layoutParams?.let {
            // Insets by half the stroke so the stroke stays inside the bounds. For example, a
            // 100x100 layout with a 6px stroke gives a rect of 3,3 to 97,97.
            rect = RectF(strokeWidth / 2, strokeWidth / 2, it.width - strokeWidth / 2, it.height - strokeWidth / 2)
        }
    }

    private fun startProgress() {
        // Enabled is set only by bind and cleared by unbind. initPaint zeroes the angle first, so
        // the new animation captures an oldAngle of 0 and always sweeps the full circle.
        if (isEnabled && visibility == VISIBLE) {
            initPaint()
            circleProgressAnimation = ProgressAnimation(this).apply {
                duration = progressDurationMs
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) { }

                    override fun onAnimationEnd(animation: Animation?) {
                        animation?.let {
                            // Once unbind has disabled the view, completion has no effect.
                            if (!isEnabled) return
                            // This flag is a one-shot latch shared with performClick. Only the
                            // first of timeout or click dispatches its action.
                            if (uiContext?.endScreenShown?.value == false) {
                                uiContext?.endScreenShown?.value = true
                                uiContext?.dispatch { resetState() }
                            }
                        }
                    }

                    override fun onAnimationStart(animation: Animation?) { }

                })
            }
            startAnimation(circleProgressAnimation)
        }
    }

    private fun stopProgress() {
        initPaint()
        circleProgressAnimation?.cancel()
        circleProgressAnimation?.setAnimationListener(null)
        circleProgressAnimation = null
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        isEnabled = true
        // Any state other than FINISHED cancels a running countdown.
        uiContext.playerState.subscribe {
            if (it != PlayerState.FINISHED) {
                stopProgress()
            }
        }
        uiContext.finishBehavior.subscribe {
            when(it) {
                FinishBehavior.REPLAY_VIEW -> stopProgress()
                FinishBehavior.NEXT_VIDEO -> startProgress()
                else -> Unit
            }
        }
        uiContext.nextVideo.subscribe {
            // The new color reaches the arc only when initPaint next runs, not on a sweep already
            // in progress.
            currentProgressColor = if (it.isAvailable()) {
                ContextCompat.getColor(context, UiResources.ColorResources.NextVideoColor)
            } else {
                progressColor
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        stopProgress()
        isEnabled = false
        this.uiContext = null
    }

    init {
        initPaint()
        // These attributes are read after initPaint has already run, so the paint picks up the
        // stroke width from them only at the next initPaint.
        context.obtainStyledAttributes(attrs, UiResources.StyleableAttrs.CircleProgressImageView, defStyleAttr, 0).let {
            progressDurationMs = it.getInt(UiResources.StyleableAttrs.ProgressDuration, progressDurationMs.toInt()).toLong()
            progressColor = it.getColor(UiResources.StyleableAttrs.ProgressColor, progressColor)
            strokeWidth = it.getDimension(UiResources.StyleableAttrs.StrokeWidth, strokeWidth)
            it.recycle()
        }
        isClickable = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startProgress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgress()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An angle of 270 is twelve o'clock in Canvas arc angles, where 0 is three o'clock and
        // angles grow clockwise.
        canvas.drawArc(rect, START_ANGLE_POINT, angle, false, paint)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            // Regaining focus restarts the sweep from empty rather than resuming it.
            startProgress()
        } else if (!hasWindowFocus) {
            stopProgress()
        }
    }

    override fun performClick(): Boolean {
        uiContext?.run {
            // Shares the latch with onAnimationEnd, so a click after the countdown has finished
            // dispatches nothing extra. The base click handling still runs.
            if (!this.endScreenShown.value) {
                this.endScreenShown.value = true
                this.dispatch {
                    playMirrorEffect(true, NextButtonType.NEXT_VIDEO)
                }
            }
        }
        return super.performClick()
    }

    companion object {
        private const val STROKE_WIDTH: Float = 3f
        private const val START_ANGLE_POINT = 270f
    }

    // Sweeps the arc from the view's current angle up to a full circle.
    internal inner class ProgressAnimation(private val circleProgressImageView: CircleProgressImageView) : Animation() {
        /**
         * Captured once at construction, which is why startProgress resets the angle before
         * creating the animation.
         */
        private val oldAngle = circleProgressImageView.angle
        private val newAngle = 360F

        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            // Linear blend toward 360. For example, starting from 0, an interpolatedTime of 0.25
            // gives 90, a quarter circle.
            val angle = oldAngle + (newAngle - oldAngle) * interpolatedTime
            circleProgressImageView.angle = angle
            circleProgressImageView.requestLayout()
        }
    }
}
