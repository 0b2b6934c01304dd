/*
 * Shows its children at full size or at half size; setting size applies the scale at once.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A view of the player UI shown at one of two sizes: [Size.LARGE], its own, or [Size.SMALL], scaled
 * down around its centre.
 */
open class ScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Size { SMALL, LARGE }

    var size: Size = Size.LARGE
        set(value) {
            field = value
            // SMALL scales both axes by 0.5 around the pivot, which is the centre by default.
            // Scaling leaves layout untouched, so the view keeps its measured space.
            val scale = if (value == Size.SMALL) SMALL_SCALE else 1f
            scaleX = scale
            scaleY = scale
        }

    private companion object {
        const val SMALL_SCALE = 0.5f
    }
}
