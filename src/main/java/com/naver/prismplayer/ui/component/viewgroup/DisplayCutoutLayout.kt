/*
 * Pads a ConstraintLayout so that its children stay clear of the display cutout, on API 28 and
 * later only.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Draw outside of the display cutout area.
 */
@Suppress("unused")
open class DisplayCutoutLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Below API 28 no listener is installed, so the view keeps its default inset handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOnApplyWindowInsetsListener { _, insets ->
                insets.displayCutout?.also { displayCutout ->
                    if (insets.hasSystemWindowInsets()) {
                        // The cutout's safe insets are applied only while the insets also carry
                        // system window insets; otherwise the padding resets to zero.
                        setPadding(
                            displayCutout.safeInsetLeft,
                            displayCutout.safeInsetTop,
                            displayCutout.safeInsetRight,
                            displayCutout.safeInsetBottom
                        )
                    } else {
                        setPadding(0, 0, 0, 0)
                    }
                }
                // Returns the insets with the cutout consumed. When there is no cutout, the
                // padding is left unchanged.
                insets.consumeDisplayCutout()
            }
        }
    }
}
