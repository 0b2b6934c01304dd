/*
 * Maps values from 0..1 to -1..1 when enabled, so 0.25 becomes -0.5; otherwise returns them
 * unchanged.
 */
package com.naver.prismplayer.video

internal class ConditionalRangeMapper(
    private val enabled: Boolean
) : (Float) -> Float {
    override fun invoke(value: Float): Float =
        if (enabled) {
            value * 2 - 1
        } else {
            value
        }
}
