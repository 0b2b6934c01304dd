/*
 * Extends the cover view so its opacity and clickability follow the shared control alpha. Binding
 * adds a controlAlpha subscription on top of the parent's bindings, and unbinding cancels it
 * before handing off to the parent.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.util.Subscription

/**
 * [controlAlpha]를 반영한 커버 이미지 컴포넌트.
 */
class AlphaVideoCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoCoverView(context, attrs, defStyleAttr),
    UiComponent {
    /**
     * Cleared on every unbind, so rebinding starts from an empty list.
     */
    private val subscriptions = mutableListOf<Subscription>()

    override fun bind(uiContext: UiContext) {
        super.bind(uiContext)
        subscriptions += uiContext.controlAlpha.subscribe {
            alpha = it
            // At alpha 0 the cover stops being clickable, and any nonzero alpha, even 0.1, makes
            // it clickable again.
            isClickable = (it != 0f)
        }
    }

    override fun unbind(uiContext: UiContext) {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        super.unbind(uiContext)
    }
}
