/*
 * Fades a full view in from transparent to opaque over three seconds when a player ad event hides
 * the ad break notice, and removes it from layout on the first rendered frame; it only reacts once
 * registered as a player event listener.
 */
package com.naver.prismplayer.ui.component.advertise

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.playback.PlayerEventListener

/**
 * 광고 중단 안내가 사라지면 나타나고, 첫 프레임이 렌더링되면 숨겨지는 딤드뷰
 *
 */
open class AdBlackoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PlayerEventListener {

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.Type.HIDE_AD_BREAK_NOTICE -> {
                val blackoutAnimator: ObjectAnimator? = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f)

                // Making the view visible before the alpha animation starts lets the fade actually
                // show.
                blackoutAnimator?.let { animator ->
                    visibility = View.VISIBLE
                    animator.duration = BLACKOUT_ANIMATE_DURATION
                    animator.start()
                }
            }
            else -> Unit
        }
    }

    override fun onRenderedFirstFrame() {
        // Hiding is immediate, with no fade out.
        visibility = View.GONE
    }

    companion object {
        private const val BLACKOUT_ANIMATE_DURATION = 3000L
    }
}
