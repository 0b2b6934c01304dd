/*
 * Connects an ad view to the player. Binding routes the player's ad events to an AdEventListener
 * built on this view and subscribes to the overlay visibility, so each visibility change moves the
 * view vertically by 41 dp. Unbinding clears the listener.
 */
package com.naver.prismplayer.ui.component.advertise

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ad.AdEventListener
import com.naver.prismplayer.ad.eventListener
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.translateY

class AdvertiseView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent {

    override fun bind(uiContext: UiContext) {
        // With no player in the context, no listener is set, but the visibility subscription on
        // the next line still happens.
        uiContext.player?.eventListener = AdEventListener(this)
        uiContext.isOverlayVisible.subscribe(onChange = VisibilityHandler(uiContext))
    }


    override fun unbind(uiContext: UiContext) {
        uiContext.player?.eventListener = null
    }

    private inner class VisibilityHandler(
            private val uiContext: UiContext) : (Boolean) -> Unit {

        override fun invoke(visible: Boolean) {
            applyVisibility(visible)
        }

        /**
         * Both branches use the same 41 dp distance and the context's animation duration. Only
         * translateY's first flag differs: false while the overlay is shown and true while it is
         * hidden.
         */
        fun applyVisibility(visible: Boolean) {
            if (visible) {
                this@AdvertiseView.translateY(false, DensityHelper.dp(resources.displayMetrics, 41f), uiContext.animationDuration)
            } else {
                this@AdvertiseView.translateY(true, DensityHelper.dp(resources.displayMetrics, 41f), uiContext.animationDuration)
            }
        }
    }
}
