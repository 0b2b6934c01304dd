/*
 * Returns one minus the input, so 0.2 maps to 0.8.
 */
package com.naver.prismplayer.video

internal object InvertFunction : (Float) -> Float {
    override fun invoke(color: Float): Float = invert(color)
    private fun invert(color: Float): Float = 1.0f - color
}
