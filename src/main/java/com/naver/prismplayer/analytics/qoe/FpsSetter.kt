/*
 * Writes the frame rate given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class FpsSetter(private val fps: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.fps(fps)
    }
}
