/*
 * Gives UiComponent default bind and unbind implementations that only forward to an optional
 * listener, passing true on bind and false on unbind.
 */
package com.naver.prismplayer.ui.component.viewgroup

import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

interface BindableComponent : UiComponent {
    /**
     * When null, bind and unbind do nothing.
     */
    var bindStateChangeListener: BindStateChangeListener?

    override fun bind(uiContext: UiContext) {
        bindStateChangeListener?.onBindStateChanged(uiContext, true)
    }

    override fun unbind(uiContext: UiContext) {
        bindStateChangeListener?.onBindStateChanged(uiContext, false)
    }
}
