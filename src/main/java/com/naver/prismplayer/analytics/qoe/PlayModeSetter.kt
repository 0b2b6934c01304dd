/*
 * Writes the playMode string given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class PlayModeSetter(private val playMode: String) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.playMode(playMode)
    }
}
