/*
 * Bottom overlay view that follows the overlay's visibility: bind subscribes to it and fades the
 * view in or out, and unbind cancels the subscription. The fade uses the context's animation
 * duration when the UI is animated, and no time otherwise.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.util.Subscription

/**
 * The bottom part of the controls' overlay (seek bar, times): shown and hidden with the overlay,
 * faded when the UI animates.
 */
open class BottomOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PrismPlayerUi {

    private var subscription: Subscription? = null

    override fun bind(uiContext: PrismUiContext) {
        subscription = uiContext.isOverlayVisible.subscribe { visible ->
            val duration = if (uiContext.isAnimated) uiContext.animationDuration else 0L
            // A fade starts only on an actual change, so a repeated value does not restart a
            // running fade.
            if (visible) {
                if (visibility != View.VISIBLE) fadeVisibility(View.VISIBLE, duration)
            } else if (visibility == View.VISIBLE) {
                fadeVisibility(View.GONE, duration)
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        // Once cancelled, the callback no longer touches the view after unbind; the null lets a
        // later bind start afresh.
        subscription?.cancel()
        subscription = null
    }
}
