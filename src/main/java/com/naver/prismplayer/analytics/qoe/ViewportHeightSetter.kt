/*
 * Writes the viewport height given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class ViewportHeightSetter(private val viewportHeight: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.viewportHeight(viewportHeight)
    }
}
