/*
 * Writes the status string given at construction into an event's playbackStatus.
 */
package com.naver.prismplayer.analytics.qoe

internal class PlaybackStatusSetter(private val status: String) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.playbackStatus(status)
    }
}
