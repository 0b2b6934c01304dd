/*
 * ConstraintLayout that shows or hides itself whenever the UI context's overlay visibility
 * changes, fading only when animation is enabled.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility

class OverlayConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent {
    override fun bind(uiContext: UiContext) {
        with(uiContext) {
            isOverlayVisible.subscribe { visible ->
                if (visible) {
                    // Fades in only when animation is on and the view is not already visible;
                    // otherwise the duration is 0, so it appears at once.
                    fadeVisibility(this@OverlayConstraintLayout, VISIBLE, (if (isAnimationEnabled && visibility != VISIBLE) animationDuration else 0).toLong())
                } else if (visibility == View.VISIBLE) {
                    fadeVisibility(this@OverlayConstraintLayout, GONE, (if (isAnimationEnabled) animationDuration else 0).toLong())
                }
            }
        }
    }

    override fun unbind(uiContext: UiContext) {

    }
}
