/*
 * A FrameLayout component whose visibility follows the context's scale factor: VISIBLE at 1.0 or
 * above, GONE below it, so at 0.5 the layout takes no space.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

open class ReactiveVisibilityLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UiComponent {

    override fun bind(uiContext: UiContext) {
        uiContext.scaleFactor.subscribe { scaleFactor ->
            this@ReactiveVisibilityLayout.visibility = if (scaleFactor >= 1.0F) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Nothing is undone here, so the last visibility set by the subscription stays.
     */
    override fun unbind(uiContext: UiContext) = Unit
}
