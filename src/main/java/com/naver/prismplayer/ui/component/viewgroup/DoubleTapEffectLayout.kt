/*
 * Shows a double-tap seek overlay: a background and description view fade in, three arrows flash
 * in turn, and a running seek total is shown until the layout hides itself. Each matching
 * onDoubleTapSeek call clears pending main-thread callbacks and animations, calls show(), adds to
 * seekTime, and schedules hide() 900 ms later, while show() schedules the background fade-out at
 * 600 ms. Binding hides the layout when playback finishes or the overlay becomes visible.
 * Detaching or losing window focus also hides it and drops pending callbacks.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.TextView
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.geometry.compareAndSetText
import com.naver.prismplayer.ui.listeners.ControlEventListener

class DoubleTapEffectLayout(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), UiComponent,
    ControlEventListener {
    private var uiContext: UiContext? = null

    /**
     * All delayed fade and hide callbacks share this handler, so clearing it cancels every pending
     * step at once.
     */
    private val doubleTapEventHandler = Handler(Looper.getMainLooper())
    private val backgroundView: View? by lazy { findViewById<View>(R.id.background) }
    private val descriptionView: TextView? by lazy { findViewById<TextView>(R.id.description) }
    private val arrowViews: Array<View> by lazy {
        arrayOf(
            findViewById<View>(R.id.firstArrow),
            findViewById<View>(R.id.secondArrow),
            findViewById<View>(R.id.thirdArrow)
        )
    }

    private val backgroundFadeInAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = BACKGROUND_ANIMATE_DURATION
            fillAfter = true
        }
    }
    private val backgroundFadeOutAnimation: AlphaAnimation by lazy {
        AlphaAnimation(1.0f, 0.0f).apply {
            duration = BACKGROUND_ANIMATE_DURATION
            fillAfter = true
        }
    }
    /**
     * Each change rewrites the description text. hide() resets the total to 0, so the next double
     * tap starts counting afresh.
     */
    private var seekTime = 0
        set(value) {
            field = value
            descriptionView?.apply {
                compareAndSetText(value.toString())
            }
        }

    private val action: DoubleTapAction

    private val backgroundFadeRunnable = Runnable {
        // Start fade out animation.
        backgroundView?.startAnimation(backgroundFadeOutAnimation)
        descriptionView?.startAnimation(backgroundFadeOutAnimation)
    }

    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DoubleTapEffectLayout)
        // The attribute is read as an ordinal into DoubleTapAction.values(); when it is unset, 0
        // selects the first constant.
        action = DoubleTapAction.values()[typedArray.getInt(R.styleable.DoubleTapEffectLayout_doubleTapAction, 0)]
        typedArray.recycle()
    }

    private fun clearAnimations() {
        backgroundView?.clearAnimation()
        descriptionView?.clearAnimation()
    }

    private fun animateArrows() {
        arrowViews.forEachIndexed { index, view ->
            view.startAnimation(
                ArrowFadeAnimationSet().apply {
                    // Arrow i is delayed by i times the set's duration, so the arrows light up one
                    // after another instead of together.
                    startOffset = duration * index
                    setAnimationListener(ArrowAnimationListener(index, view))
                }
            )
        }
    }

    private fun show() {
        // The fade-in runs only when the layout becomes visible. Later taps during one display
        // skip it.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            backgroundView?.startAnimation(backgroundFadeInAnimation)
            descriptionView?.startAnimation(backgroundFadeInAnimation)
        }
        // The background fades out before the 900 ms hide fires, so the last 300 ms show the
        // fading overlay.
        doubleTapEventHandler.postDelayed(backgroundFadeRunnable, 600)
        animateArrows()
    }

    fun hide() {
        // Animations are cleared so fillAfter alphas don't carry over into the next display.
        if (visibility == VISIBLE) {
            seekTime = 0
            clearAnimations()
            visibility = INVISIBLE
        }
    }

    // Implements UiComponent
    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        // Finished playback or a visible overlay hides the effect immediately.
        uiContext.playerState.subscribe { state ->
            if (state == PrismPlayer.State.FINISHED) {
                hide()
            }
        }
        uiContext.isOverlayVisible.subscribe { isOverlayVisible ->
            if (isOverlayVisible) {
                hide()
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
    }

    override fun onDoubleTapSeek(doubleTapAction: DoubleTapAction, horizontalOffset: Float, seekTimeSecond: Int) {
        // Several layouts can share the event stream, and each reacts only to its own configured
        // action.
        if (action != doubleTapAction) {
            return
        }
        // The null token removes every pending callback, both the fade-out and the hide, so each
        // new tap restarts the timers.
        doubleTapEventHandler.removeCallbacksAndMessages(null)
        clearAnimations()
        show()
        seekTime += seekTimeSecond
        // Integer division comes first. With 10-second taps, three taps give 30/10 = 3, and 3/20 =
        // 0.15. From six taps on, the alpha stays capped at 0.3.
        backgroundView?.alpha = (seekTime / seekTimeSecond / 20.0f).coerceAtMost(.3f)
        doubleTapEventHandler.postDelayed({
            hide()
        }, DOUBLE_TAP_MAINTAIN_TIME)
    }

    override fun onDetachedFromWindow() {
        hide()
        doubleTapEventHandler.removeCallbacksAndMessages(null)
        // Cancelling pending callbacks keeps the handler from running them after the view leaves
        // the window.
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (!hasWindowFocus) {
            hide()
            doubleTapEventHandler.removeCallbacksAndMessages(null)
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    // Internal classes and companion object
    private inner class ArrowFadeAnimationSet : AnimationSet(true) {
        init {
            addAnimation(AlphaAnimation(0.0f, 1.0f).apply {
                duration = ARROW_ANIMATE_DURATION
                fillAfter = true
            })
            addAnimation(AlphaAnimation(1.0f, 0.0f).apply {
                duration = ARROW_ANIMATE_DURATION
                fillAfter = true
                // The fade-out starts after 100 × 3 = 300 ms, so each arrow fades in, holds, and
                // then fades out.
                startOffset = ARROW_ANIMATE_DURATION * arrowViews.size
            })
        }
    }

    private class ArrowAnimationListener(private val index: Int, private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // The arrow is shown only while its set runs and becomes invisible again once the set
            // ends.
            view.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            view.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }

    companion object {
        private const val ARROW_ANIMATE_DURATION = 100L
        private const val BACKGROUND_ANIMATE_DURATION = 300L
        private const val DOUBLE_TAP_MAINTAIN_TIME = 900L
    }
}
