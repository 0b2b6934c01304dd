/*
 * Builds background drawables in code: a filled rectangle with optional border and rounded
 * corners, a ripple over a flat color clipped to a small rounded mask, and state lists that swap
 * drawables on pressed, focused, selected or activated states. Each function returns a new
 * drawable, and the private rounded shape is only used as the ripple mask.
 */
package com.naver.prismplayer.ui.util

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape

fun createRoundedRectDrawable(
    solidColor: Int,
    strokeColor: Int,
    strokeWidth: Int,
    cornerRadius: Float = 0f
): Drawable {
    val drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // A border is drawn only when its color differs from the fill; with equal colors the
        // result is a plain filled rectangle and strokeWidth is ignored.
        if (strokeColor != solidColor) {
            setStroke(strokeWidth, strokeColor)
        }
        this.cornerRadius = cornerRadius
        setColor(solidColor)
    }
    return drawable
}

fun createRippleDrawable(normalColor: Int, pressedColor: Int): Drawable {
    return RippleDrawable(
            ColorStateList.valueOf(pressedColor),
            ColorDrawable(normalColor),
            createRoundedShapeDrawable(pressedColor)
    )
}

private fun createRoundedShapeDrawable(color: Int): Drawable {
    val rounded = 3f
    // The eight values are x/y radius pairs for the four corners, starting top-left, so every
    // corner gets a 3-pixel radius.
    val outerRadius = floatArrayOf(rounded, rounded, rounded, rounded, rounded, rounded, rounded, rounded)
    val roundRectShape = RoundRectShape(outerRadius, null, null)
    val shapeDrawable = ShapeDrawable(roundRectShape)
    val shapePaint = shapeDrawable.paint
    shapePaint.color = color
    return shapeDrawable
}

fun createPressedStateDrawable(normalColor: Int, pressedColor: Int): StateListDrawable {
    val states = StateListDrawable()
    states.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
    states.addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(pressedColor))
    states.addState(intArrayOf(android.R.attr.state_activated), ColorDrawable(pressedColor))
    // A state list uses the first entry whose states match, so the empty catch-all set has to come
    // last or it would shadow the pressed color.
    states.addState(intArrayOf(), ColorDrawable(normalColor))
    return states
}

fun createStateListDrawable(
    normal: Drawable,
    pressed: Drawable? = null,
    focused: Drawable? = null,
    selected: Drawable? = null,
    activated: Drawable? = null
): StateListDrawable {
    return StateListDrawable().apply {
        pressed?.let {
            addState(intArrayOf(android.R.attr.state_pressed), it)
        }
        focused?.let {
            addState(intArrayOf(android.R.attr.state_focused), it)
        }
        selected?.let {
            addState(intArrayOf(android.R.attr.state_selected), it)
        }
        activated?.let {
            addState(intArrayOf(android.R.attr.state_activated), it)
        }
        // Precedence follows insertion order: pressed, then focused, selected, activated, and
        // finally normal; null arguments add no entry.
        addState(intArrayOf(), normal)
    }
}
