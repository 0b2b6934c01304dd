/*
 * Holds shared view-animation helpers: three cubic-bezier interpolators, a loader for XML
 * animation resources, and ViewPropertyAnimator-based fades, scaling and a slide back to
 * translationY 0. The fade and slide helpers drive the single animator returned by view.animate().
 * They attach a listener and clear it again in their callbacks, so one call's listener does not
 * fire for a later animation on the same view. Every helper that takes a view ignores null.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator

import androidx.annotation.AnimRes
import androidx.core.view.animation.PathInterpolatorCompat

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.then
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimatorListener

internal object AnimUtils {
    /**
     * Control points are x1, y1, x2, y2 of a cubic bezier; spring's y1 of 1.71 pushes the curve
     * past 1, so motion overshoots before settling. These fields are mutable, so reassigning one
     * changes every later caller that reads it.
     */
    @JvmField
    var spring: Interpolator = PathInterpolatorCompat.create(0.38f, 1.71f, 0.31f, 1f)
    @JvmField
    var easeInOut: Interpolator = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1f)
    @JvmField
    var easeOut: Interpolator = PathInterpolatorCompat.create(0.44f, 0.11f, 0.14f, 1f)

    @JvmStatic
    fun animateView(
        view: View?,
        show: Boolean,
        showAnimation: Animation?,
        hideAnimation: Animation?
    ) {
        // Target visibility is VISIBLE when showing; otherwise the elvis falls back to INVISIBLE,
        // so a hidden view keeps its layout space.
        val visibility = show.then(View.VISIBLE) ?: View.INVISIBLE
        view?.run {
            // Skipping when the view is already in the target state stops a repeated call from
            // replaying the animation.
            if (this.visibility == visibility) return
            this.visibility = visibility
            if (show && showAnimation != null) startAnimation(showAnimation)
            else if (!show && hideAnimation != null) startAnimation(hideAnimation)
        }
    }

    /**
     * Each call loads a new Animation through the SDK application context; the default
     * interpolator is read from easeOut at call time, so a reassigned value is used.
     */
    @JvmStatic
    @JvmOverloads
    fun getAnim(@AnimRes animRsId: Int, interpolator: Interpolator = easeOut): Animation {
        return AnimationUtils.loadAnimation(ShoppingLiveViewerSdkManager.applicationContext, animRsId).apply {
            this.interpolator = interpolator
        }
    }

    /**
     * A getter, so every access builds a fresh Animation rather than sharing one instance.
     */
    val scaleUpAnim: Animation get() = getAnim(R.anim.scale_up)

    const val FADE_DEFAULT_DURATION = 300L

    fun fadeIn(view: View?, duration: Long = FADE_DEFAULT_DURATION) {
        if (view == null) return
        // Starting from 0 makes the fade run the full range even if the view was partly visible.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setDuration(duration)
            .setInterpolator(easeOut)
            .setListener(object : DefaultAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    view.animate().setListener(null)
                    // 캔슬 때는 alpha 0에서 종료
                    view.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    view.visible()
                }
            })
            .start()
    }

    fun fadeOut(view: View?, duration: Long = FADE_DEFAULT_DURATION, afterAnimation: (() -> Unit)? = null) {
        if (view == null) return
        view.alpha = 1f
        view.animate().alpha(0f).setDuration(duration).setInterpolator(easeOut)
            .setListener(object : DefaultAnimatorListener() {
                override fun onAnimationCancel(animation: Animator) {
                    // 캔슬 때는 alpha 1에서 종료
                    view.animate().setListener(null)
                    view.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.animate().setListener(null)
                    view.gone()
                    // afterAnimation runs only when the fade ends normally, not on cancel.
                    afterAnimation?.invoke()
                }
            })
            .start()
    }

    fun scale(view: View?, scale: Float) {
        // Both axes get the same factor, e.g. 1.2f grows the view by 20% around its pivot.
        view?.animate()
            ?.scaleX(scale)
            ?.scaleY(scale)
            ?.setDuration(200)
            ?.start()
    }

    fun showBackToFirstPosition(view: View?,
                               afterAnimation: (() -> Unit)? = null,
                               updateListener: ((ValueAnimator) -> Unit)? = null) {
        if (view == null) return

        view.animate().apply {
            translationY(0f)
            setDuration(200)
            // Forwards each frame's ValueAnimator so callers can follow the slide, e.g. to move
            // other views along with it.
            setUpdateListener { updateListener?.invoke(it) }
            setListener(object : DefaultAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    afterAnimation?.invoke()
                    view.animate().setListener(null)
                }
            })
        }.start()
    }
}
