/*
 * Holds a mode string and passes it to screenMode on each Event.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Sets screen mode.
 */
internal class ScreenModeSetter(private val mode: String) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.screenMode(mode)
    }
}
