/*
 * Captures a Dimension value and, when applied to a listener, reports it through
 * onDimensionChanged without altering it.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.Dimension

internal class DimensionChangedAction(private val dimension: Dimension) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onDimensionChanged(this.dimension)
    }
}
