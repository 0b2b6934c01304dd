/*
 * Layout for multi-camera video whose mode is a property that asks for a new layout pass whenever
 * it changes.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The layout of a multi-camera (auto cam) video: the camera chosen alone ([Mode.NORMAL]), with the
 * list of the other cameras ([Mode.LIST]), or with one camera pinned over it ([Mode.PIN]).
 */
open class AutoCamLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Mode { NORMAL, LIST, PIN }

    /** How the cameras are laid out now; a change lays them out again. */
    var mode: Mode = Mode.NORMAL
        set(value) {
            // Setting the same mode again returns here, so no layout pass is requested for
            // nothing.
            if (field == value) return
            field = value
            requestLayout()
        }
}
