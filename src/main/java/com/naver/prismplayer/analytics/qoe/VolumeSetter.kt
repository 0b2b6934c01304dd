/*
 * Writes the volume level given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class VolumeSetter(private val volume: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.volume(volume)
    }
}
