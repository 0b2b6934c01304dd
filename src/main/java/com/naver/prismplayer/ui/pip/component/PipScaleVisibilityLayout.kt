/*
 * A deprecated picture-in-picture container that is visible while the UI scale factor is at least
 * 1 and removed from layout below that.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

@Deprecated(message = "Deprecated 2.11", replaceWith = ReplaceWith("ReactiveVisibilityLayout"))
open class PipScaleVisibilityLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), UiComponent {

    override fun bind(uiContext: UiContext) {
        uiContext.scaleFactor.subscribe {
            // For example, 1.0 shows it and 0.5 hides it; the boundary value 1 counts as visible.
            visibility = if (it >= 1F) VISIBLE else GONE
        }
    }

    override fun unbind(uiContext: UiContext) {
    }
}
