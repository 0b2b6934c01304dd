/*
 * Callback for a component being bound or unbound; the default implementation ignores both.
 */
package com.naver.prismplayer.ui.component.viewgroup

import com.naver.prismplayer.ui.UiContext

interface BindStateChangeListener {
    fun onBindStateChanged(uiContext: UiContext, bind: Boolean) {}
}
