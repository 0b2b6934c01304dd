/*
 * Writes the viewport width given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class ViewportWidthSetter(private val viewportWidth: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.viewportWidth(viewportWidth)
    }
}
