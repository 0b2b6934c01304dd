/*
 * Declares the two layout modes a multi-view UI switches between; listeners receive them through
 * applyViewMode.
 */
package com.naver.prismplayer.ui.component.multiview

/**
 * A layout of the videos of a multi-track (multiview) media.
 */
interface MultiViewLayout {

    /** All videos side by side ([GRID]), or one main video over a list of the others ([LIST]). */
    enum class LayoutMode {
        GRID,
        LIST
    }
}
