package com.naver.prismplayer.ui.component.viewgroup

import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

interface BindableComponent : UiComponent {
    var bindStateChangeListener: BindStateChangeListener?

    override fun bindUiContext(uiContext: UiContext) {
        bindStateChangeListener?.onBindStateChanged(uiContext, true)
    }

    override fun unbindUiContext(uiContext: UiContext) {
        bindStateChangeListener?.onBindStateChanged(uiContext, false)
    }
}
