/*
 * Builds a dithered oval GradientDrawable, 32.dpToPx() on each side, filled with the color parsed
 * from the given string; Color.parseColor throws IllegalArgumentException on an unparseable
 * string.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx

class ColorPickDrawable(colorString: String) : GradientDrawable() {
    init {
        val radius = 32.dpToPx()
        setDither(true)
        shape = OVAL
        setSize(radius, radius)
        setColor(Color.parseColor(colorString))
    }
}
