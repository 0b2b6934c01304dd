/*
 * Four sides, in the order TextView's compound drawable setters take them: left, top, right,
 * bottom.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

/**
 * Which side of a TextView loadCompoundDrawable() puts its drawable on.
 */
internal enum class TextViewDrawableDirection {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
