/*
 * Plays a short floating label animation when the like count rises: the label fades in, drifts
 * upward, fades out and is then hidden. initTvIncreaseLikeAnimation builds one animation set and
 * every showLikeIncreaseAnim call reuses it, so the set must be built first or it has no children
 * to play.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.removeAnimatorListener
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AnimUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimationListener

internal class ShoppingLiveViewerLikeIncreaseAnimViewHelper(private val tvIncreaseLike: TextView) {
    /**
     * Passing false means the children do not share one interpolator, so the fades keep easeInOut
     * while the movement stays linear.
     */
    private val increaseLikeAnimationSet: AnimationSet by lazy { AnimationSet(false) }

    companion object {
        private const val INCREASE_LIKE_FADE_IN_DURATION = 300L
        private const val INCREASE_LIKE_FADE_OUT_DURATION = 300L
        private const val INCREASE_LIKE_TRANSLATION_DURATION = 600L
    }

    fun initTvIncreaseLikeAnimation() {
        increaseLikeAnimationSet.apply {
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                duration = INCREASE_LIKE_FADE_IN_DURATION
                interpolator = AnimUtils.easeInOut
            }
            val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                // Timeline: the fade in runs 0–300 ms, and the fade out waits 300 ms and then runs
                // 300 ms, so it ends at 600 ms together with the 600 ms translation.
                startOffset = INCREASE_LIKE_FADE_OUT_DURATION
                duration = INCREASE_LIKE_FADE_OUT_DURATION
                interpolator = AnimUtils.easeInOut
            }
            // These are absolute pixel offsets on y, so the label rises 25 pixels, from 5 below to
            // 20 above its laid-out position.
            val yAtBeforeTranslation = 5f
            val yAfterTranslation = -20f
            val translationAnimation = TranslateAnimation(
                0f,
                0f,
                yAtBeforeTranslation,
                yAfterTranslation
            ).apply {
                duration = INCREASE_LIKE_TRANSLATION_DURATION
                interpolator = LinearInterpolator()
            }
            // Each call of this method adds these three animations to the same set again.
            addAnimation(fadeInAnimation)
            addAnimation(fadeOutAnimation)
            addAnimation(translationAnimation)
        }
    }

    fun showLikeIncreaseAnim(likeCount: Int) {
        // The listener is replaced on every call; when the set finishes, the label is hidden until
        // the next increase.
        increaseLikeAnimationSet.setAnimationListener(object : DefaultAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                tvIncreaseLike.apply {
                    removeAnimatorListener()
                    gone()
                }
            }
        })
        tvIncreaseLike.apply {
            // The caller's count fills the increase_like_count string resource before the label
            // becomes visible and animates.
            text = context.getString(R.string.increase_like_count, likeCount)
            visible()
            startAnimation(increaseLikeAnimationSet)
        }
    }
}
