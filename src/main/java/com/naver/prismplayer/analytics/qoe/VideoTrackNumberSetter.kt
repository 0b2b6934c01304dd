/*
 * Writes the video track number given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class VideoTrackNumberSetter(private val videoTrackNumber: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.videoTrackNumber(videoTrackNumber)
    }
}
