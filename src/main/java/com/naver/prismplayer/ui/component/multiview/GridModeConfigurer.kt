/*
 * Switches a control listener into the GRID layout mode of MultiViewLayout with a single call.
 */
package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.ui.listeners.ControlEventListener

/**
 * Applies grid view mode configuration.
 */
internal object GridModeConfigurer {
    fun applyGridMode(listener: ControlEventListener) {
        listener.applyViewMode(MultiViewLayout.LayoutMode.GRID)
    }
}
