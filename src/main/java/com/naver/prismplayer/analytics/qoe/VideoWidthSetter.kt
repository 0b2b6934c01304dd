/*
 * Holds a fixed width and passes it to videoWidth on every Event.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Sets width of video.
 */
internal class VideoWidthSetter(private val width: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.videoWidth(width)
    }
}
